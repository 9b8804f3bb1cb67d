package dialog;

import ACG.app.R;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class DialogBuilder {
    public final Object params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    // A button given no text is labelled OK
    public DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        DialogParams p = (DialogParams) params;
        if (p.positiveText == null) {
            p.positiveText = p.context.getText(R.string.ak);
        }
        p.positiveListener = listener;
        return this;
    }

    // A button given no text is labelled Cancel
    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        DialogParams p = (DialogParams) params;
        if (p.negativeButtonText == null) {
            p.negativeButtonText = p.context.getText(R.string.ai);
        }
        p.negativeButtonListener = listener;
        return this;
    }

    public AppDialog create() {
        DialogParams p = (DialogParams) params;
        AppDialog dialog = new AppDialog(p.context);
        dialog.setTitle(p.title);
        dialog.setMessage(p.message);
        if (p.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
        }
        if (p.negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeButtonText, p.negativeButtonListener);
        }
        if (p.items != null) {
            ListView list = new ListView(p.context);
            list.setAdapter(new ArrayAdapter<>(p.context, android.R.layout.simple_list_item_1, p.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                p.itemsListener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        dialog.setOnCancelListener(p.onCancelListener);
        return dialog;
    }
}

/*
 * Collects settings in a DialogParams and turns them into an AppDialog on create. Only buttons
 * that have a label are added. A list of items, when set, becomes a ListView content view: each
 * tap dismisses the dialog and then reports the tapped position to the items listener.
 */
package dialog;

import ACG.app.R;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    // A button given no text is labelled OK
    public DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        // A label already set in params is kept; only a null label gets the default string.
        if (params.positiveText == null) {
            params.positiveText = params.context.getText(R.string.ak);
        }
        params.positiveListener = listener;
        return this;
    }

    // A button given no text is labelled Cancel
    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        if (params.negativeButtonText == null) {
            params.negativeButtonText = params.context.getText(R.string.ai);
        }
        params.negativeButtonListener = listener;
        return this;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        // A null label means the button was never requested, so it is left off the dialog.
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.items != null) {
            ListView list = new ListView(params.context);
            list.setAdapter(new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, params.items));
            // The dialog is dismissed before the listener runs; itemsListener must be set whenever
            // items are, or a tap throws a NullPointerException.
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                params.itemsListener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        // A null cancel listener leaves cancelling without a callback.
        dialog.setOnCancelListener(params.onCancelListener);
        return dialog;
    }
}

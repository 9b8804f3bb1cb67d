package app.webview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

// The start-up dialog's Cancel: closes it, or shows it again when it may not be cancelled
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public CancelClickListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        } else {
            // The button dismisses the dialog after this call; show it again once that is done
            new Handler(Looper.getMainLooper()).post(((Dialog) dialog)::show);
        }
    }
}

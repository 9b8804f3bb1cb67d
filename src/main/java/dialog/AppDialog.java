/*
 * An AlertDialog subclass whose close method only dismisses it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AppDialog extends AlertDialog {
    public AppDialog(Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}

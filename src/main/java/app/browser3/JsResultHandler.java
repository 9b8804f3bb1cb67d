/*
 * One button of an alert or confirm dialog for the Android WebView: modes 1 and 3 confirm the
 * page's pending JsResult and every other mode cancels it.
 */
package app.browser3;

import android.content.DialogInterface;
import android.webkit.JsResult;

// Answers a system page's alert (1 OK, 0 cancel) or confirm (3 OK, 2 cancel)
public final class JsResultHandler implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    public JsResultHandler(JsResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The page's script stays blocked until confirm or cancel is called.
        if (mode == 1 || mode == 3) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}

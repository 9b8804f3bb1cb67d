/*
 * The same button handler for the X5 web view: modes 1 and 3 confirm the page's JsResult and any
 * other mode cancels it.
 */
package app.browser3;

import android.content.DialogInterface;
import com.tencent.smtt.export.external.interfaces.JsResult;

// Answers an X5 page's alert (1 OK, 0 cancel) or confirm (3 OK, 2 cancel)
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    public JsResultListener(JsResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index is not read, so each button needs its own instance whose mode decides
        // the answer.
        if (mode == 1 || mode == 3) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}

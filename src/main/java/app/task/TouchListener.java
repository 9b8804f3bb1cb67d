package app.task;

import android.view.MotionEvent;
import android.view.View;

// Gives the touched view the focus, so that page inputs get the keyboard. Mode 1 is set by
// WebBrowserActivity, 2 by SwipeWebView, 3 by ScriptWebView; all act alike.
public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}

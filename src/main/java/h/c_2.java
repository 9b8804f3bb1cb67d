package h;

import android.view.ActionMode;

// Wraps an action mode; a() finishes it
public final class c_2 {
    public ActionMode mode;

    public void a() {
        if (mode != null) {
            mode.finish();
        }
    }
}

package h;

import android.view.ActionMode;

// Wraps an action mode; finish() finishes it
public final class ActionModeWrapper {
    public ActionMode mode;

    public void finish() {
        if (mode != null) {
            mode.finish();
        }
    }
}

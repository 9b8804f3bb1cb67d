package compat;

import android.view.WindowManager;

public final class WindowHelper {
    // Lets the window extend into the display cutout (API 28+)
    public static void applyDisplayCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}

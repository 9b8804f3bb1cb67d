/*
 * Paints an activity's status bar one solid color, clearing the translucent-status flag first and
 * asking the window to draw bar backgrounds, and holds the web views' shared text zoom.
 */
package util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    // Text zoom of the web views, in percent
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

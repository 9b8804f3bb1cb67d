/*
 * Holds a browser, an activity, a URL and a kind code for a later run; running it acts only when
 * the kind is 3.
 */
package async;

import android.app.Activity;

import app.browser.WebBrowserActivity;
import app.webview.AppHelper;

// Kind 3: opens the download panel for the URL
public final class PostRunnable implements Runnable {
    public final WebBrowserActivity browser;
    public final Activity activity;
    public final String url;
    public final int kind;

    public PostRunnable(WebBrowserActivity browser, Activity activity, String url, int kind) {
        this.browser = browser;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind falls through, so run() does nothing for it.
        if (kind == 3) {
            AppHelper.showPanel(activity, url);
        }
    }
}

package app.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.browser.WebBrowserActivity;

import bus.BusRegistry;

/**
 * With a URL: the start-up dialog's OK, which loads the URL in the browser. With a hit: the
 * system view's image menu, whose items save, copy or open the image's URL, or cancel.
 */
public final class LinkMenuChoiceListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    // 0 for the start-up dialog, 1 for the image menu
    public final int mode;

    public LinkMenuChoiceListener(WebBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        this.mode = 0;
    }

    public LinkMenuChoiceListener(LinkLongPressListener listener, WebView.HitTestResult hit) {
        this.activity = listener.activity;
        this.url = hit.getExtra();
        this.mode = 1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            MessageEvent event = new MessageEvent(33221);
            event.data = url;
            BusRegistry.getInstance().post(event);
        } else {
            choose(activity, url, which);
            dialog.dismiss();
        }
    }

    // Image menu items: 0 save, 1 copy the link, 2 open in a browser, 3 cancel
    public static void choose(Activity activity, String url, int which) {
        if (which == 0) {
            AppHelper.showPanel(activity, url);
        } else if (which == 1) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
        } else if (which == 2) {
            WebBrowserActivity.launchBrowserApp((WebBrowserActivity) activity, url);
        }
    }
}

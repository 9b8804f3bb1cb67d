/*
 * Runs on the main looper, so view work asked for from any thread happens on the UI thread.
 * Message 1 builds the page view for the engine that AppConfig.x5Enabled picks. It stores the view
 * in its engine's field and in currentView, and attaches a configurator, a long-press listener and
 * a download listener. It then inserts the view at index 0, so it draws behind the layout's other
 * children. Any other message code is ignored.
 */
package dialog;

import ACG.app.R;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.browser.WebBrowserActivity;
import app.browser3.BrowserView;
import app.browser3.WebViewConfigurator;
import app.webview.ImageLongPressListener;
import app.webview.LinkLongPressListener;
import app.webview.touch.SwipeWebView;
import app.webview.touch.TouchWebView;

import callback.BrowserCallback;

import config.AppConfig;

import ui.SchemeHandler;

/** Main-thread messages of WebBrowserActivity: 1 creates the live page view, 0 hides the loading bar. */
public final class UiHandler extends Handler {
    public final WebBrowserActivity activity;

    public UiHandler(WebBrowserActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.llProgress.setVisibility(View.GONE);
                break;
            case 1:
                // Runs first because both configurators below are given activity.progressBar.
                activity.initProgressBar();
                if (AppConfig.x5Enabled) {
                    TouchWebView view = new TouchWebView(activity, null);
                    activity.x5WebView = view;
                    // currentView is what the shared addView after the branch inserts, so each
                    // branch must set it.
                    activity.currentView = view;
                    // The new configurator is not stored; it is built from the view, the progress
                    // bar and the activity.
                    new WebViewConfigurator(activity, view, activity.progressBar, activity);
                    view.setOnLongClickListener(new ImageLongPressListener(activity, view));
                    view.setDownloadListener(new SchemeHandler(activity));
                    activity.configureX5Extension();
                } else {
                    SwipeWebView view = new SwipeWebView(activity, null);
                    activity.systemWebView = view;
                    // Same as the X5 branch: addView below reads currentView, not systemWebView.
                    activity.currentView = view;
                    new BrowserView(activity, view, activity.progressBar, activity);
                    view.setOnLongClickListener(new LinkLongPressListener(activity, view));
                    view.setDownloadListener(new BrowserCallback(activity));
                }
                ((RelativeLayout) activity.findViewById(R.id.ds)).addView(activity.currentView, 0,
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
    }
}

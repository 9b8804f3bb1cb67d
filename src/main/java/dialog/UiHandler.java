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
        WebBrowserActivity a = activity;
        switch (msg.what) {
            case 0:
                a.llProgress.setVisibility(View.GONE);
                break;
            case 1:
                a.initProgressBar();
                if (AppConfig.x5Enabled) {
                    TouchWebView view = new TouchWebView(a, null);
                    a.x5WebView = view;
                    a.currentView = view;
                    new WebViewConfigurator(a, view, a.progressBar, a);
                    view.setOnLongClickListener(new ImageLongPressListener(a, view));
                    view.setDownloadListener(new SchemeHandler(a));
                    a.configureX5Extension();
                } else {
                    SwipeWebView view = new SwipeWebView(a, null);
                    a.systemWebView = view;
                    a.currentView = view;
                    new BrowserView(a, view, a.progressBar, a);
                    view.setOnLongClickListener(new LinkLongPressListener(a, view));
                    view.setDownloadListener(new BrowserCallback(a));
                }
                ((RelativeLayout) a.findViewById(R.id.ds)).addView(a.currentView, 0,
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
    }
}

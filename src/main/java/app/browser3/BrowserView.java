/*
 * Sets up a SwipeWebView for the browser activity and holds the state that its helpers share. The
 * constructor creates a PageClient, a ChromeClient and a JsBridge that all refer to this instance,
 * and registers the bridge under a decoded name. It then loads the text zoom from preferences,
 * applies JavaScript, storage, zoom, cache and database settings, and styles the progress bar. The
 * two clients are attached only at the end. The public fields are the shared state: progress and
 * progressAnimator belong to animateProgress, and customView, loadingView and customViewCallback
 * are available to the clients.
 */
package app.browser3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.webview.touch.SwipeWebView;

import java.util.ArrayList;

import config.AppConfig;
import app.browser2.PageClient;
import util.StatusBarUtil;

public final class BrowserView {

    public final Context context;
    public final SwipeWebView webView;
    public final WebBrowserActivity host;
    public final ProgressBar progressBar;

    /**
     * This field must be assigned before loadConfig runs, because loadConfig applies the text zoom
     * through it.
     */
    public WebSettings settings;
    public int progress = 0;
    public View customView;
    public View loadingView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueAnimator progressAnimator;

    public BrowserView(final WebBrowserActivity host, final SwipeWebView webView, final ProgressBar progressBar, final WebBrowserActivity context) {
        new ArrayList<>();
        final PageClient webClient = new PageClient(1, this);
        final ChromeClient webChromeClient = new ChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        settings = webView.getSettings();
        final JsBridge jsInterface = new JsBridge(this);
        tag();
        ignore("ZWPEdqH6o2ACsKknrnVeEOJDjmg6aL43gnJzLeSyXT3ZQpSoJwL6O8w6kgZlTUhwQPZoDUYBa5qIqDKJd7fDutRA",
                "ZWPEdqH6o2ACsKknrnVeEOJDjmg6aL43gnJzLeSyXT3ZQpSoJwL6O8w6kgZlTUhwQPZoDUYBa5qIqDKJd7fDutRA");
        webView.addJavascriptInterface(jsInterface, StringDecoder.decodeSecret(decode("ZWPEdqH6o2ACsKknrnVeEOJDjmg6aL43gnJzLeSyXT3ZQpSoJwL6O8w6kgZlTUhwQPZoDUYBa5qIqDKJd7fDutRA")));
        settings.setBlockNetworkImage(false);
        loadConfig();

        WebSettings localWebSettings = webView.getSettings();
            /* Start a script */
        localWebSettings.setJavaScriptEnabled(true);
            /* Enable the markup of the window opened automatically by the script */
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            /* Enable file access */
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // No zoom support
        localWebSettings.setSupportZoom(false);
            //Set built-in zoom control
        localWebSettings.setBuiltInZoomControls(false);
            //Set whether to display zoom button
        localWebSettings.setDisplayZoomControls(false);
            //Load page to fit screen
        localWebSettings.setUseWideViewPort(true);
            // Set page support multiple windows
        localWebSettings.setSupportMultipleWindows(false);
        localWebSettings.setLoadWithOverviewMode(true);


        final String UA = AppConfig.userAgent;
        tag();
        ignore("", "");
        // A non-empty AppConfig.userAgent replaces the engine's default user agent, and an empty
        // one keeps the default.
        if (!"".equals(UA)) {
            localWebSettings.setUserAgentString(AppConfig.userAgent);
        }

        // With caching on, the normal cache rules apply. With it off, every resource is fetched
        // from the network.
        if (AppConfig.cacheEnabled) {
            webView.getContext();
            localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setGeolocationEnabled(true);
        localWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        Context applicationContext = webView.getContext().getApplicationContext();
        tag();
        Runtime.getRuntime();
        // Context.getDir creates the named app-private directory if it does not exist yet.
        applicationContext.getDir(StringDecoder.decodeSecret(decode("x5plwLaBwwlWuHr7BOawaWsOSARQNfOgLZLMHDLGknHLLYE5VlMdvV5RXEewvwgqBKAJe4oSzMIVn9fNyuJC")),
                Context.MODE_MULTI_PROCESS).getPath();
        tag();
        ignore("x5hmiU9BelbAxKlYG4BDaJhNVFhpV0w6JI6iCKcXbKrlTueeU573G2WmPNqFJZbir6ykrHpxOwE8i1GRrQDOgWAD",
                "x5hmiU9BelbAxKlYG4BDaJhNVFhpV0w6JI6iCKcXbKrlTueeU573G2WmPNqFJZbir6ykrHpxOwE8i1GRrQDOgWAD");
        localWebSettings.setDatabasePath(webView.getContext().getDir(StringDecoder.decodeSecret(decode("x5hmiU9BelbAxKlYG4BDaJhNVFhpV0w6JI6iCKcXbKrlTueeU573G2WmPNqFJZbir6ykrHpxOwE8i1GRrQDOgWAD")),
                Context.MODE_MULTI_PROCESS).getPath());
        // A secure page will not load insecure subresources under this mode.
        localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        localWebSettings.setLoadsImagesAutomatically(true);
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setEnabled(true);

        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        progressBar.setProgress(0);
        // The maximum of 100 matches the 0 to 100 percentages that the chrome callbacks report.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(0x56, 0x92, 0xa5));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients are attached last, after every setting is in place, so callbacks from them
        // see a fully configured view.
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(webChromeClient);
        tag();
    }

    public static String tag() {
        return "xkgr98wal1wa8yiqmxc15zwt";
    }

    public static void ignore(String First, String Last) {
    }

    /**
     * Decodes the Base64 input, splits it on a three-character separator and keeps the second
     * piece, returning the input unchanged on any failure. It then turns an escaped quote into a
     * quote and a backslash-n into a newline, and drops every backslash-r. For example, a piece
     * written as a, backslash, n, b becomes "a", a line break, "b".
     */
    public static String decode(String object) {
        String result;
        try {
            System.nanoTime();
            final byte[] decode = Base64.decode(object, Base64.DEFAULT);
            String s = new String(decode);
            tag();
            String[] parts = s.split("\u00f9\u01d4\u0109");
            System.nanoTime();
            result = parts[1];
        } catch (Exception e) {
            tag();
            return object;
        }
        SystemClock.uptimeMillis();
        tag();
        ignore("\\'", "\\'");
        tag();
        ignore("'", "'");
        String unescaped = result.replace("\\'", "'");
        Parcel.obtain();
        tag();
        ignore("\\n", "\\n");
        tag();
        ignore("\n", "\n");
        unescaped = unescaped.replace("\\n", "\n");
        Thread.yield();
        tag();
        ignore("\\r", "\\r");
        tag();
        Resources.getSystem();
        unescaped = unescaped.replace("\\r", "");
        Runtime.getRuntime();
        tag();
        return unescaped;
    }

    private void loadConfig() {
        // The application instance is needed to open preferences, so a missing instance throws
        // IllegalStateException.
        if (MainApplication.instance == null) throw new IllegalStateException();
        final int spdefault = StatusBarUtil.textZoom;
        SharedPreferences configSp = AppConfig.prefs;
        tag();
        System.nanoTime();
        // The shared preferences named "spn" are opened lazily and kept on AppConfig for later
        // callers.
        if (configSp == null) {
            AppConfig.prefs = MainApplication.instance.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        configSp = AppConfig.prefs;
        tag();
        ViewConfiguration.getLongPressTimeout();
        // The stored "ts" value wins, and the current StatusBarUtil.textZoom is used only when
        // nothing is stored.
        StatusBarUtil.textZoom = configSp.getInt("ts", spdefault);
        // Zoom values below 50 are reset to 100 and written back synchronously with commit. A
        // stored 30 becomes 100, and a stored 50 is kept.
        if (StatusBarUtil.textZoom < 50) {
            StatusBarUtil.textZoom = 100;
            if (MainApplication.instance == null) throw new IllegalStateException();
            final int spvalue = StatusBarUtil.textZoom;
            if (AppConfig.prefs == null)
                AppConfig.prefs = MainApplication.instance.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            AppConfig.prefs.edit().putInt("ts", spvalue).commit();
        }
        settings.setTextZoom(StatusBarUtil.textZoom);
    }

    public final void animateProgress(int starting_progress, int max, int duration) {
        // A running animation is cancelled and its listeners removed first, so two animators never
        // update the bar at once.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // The value animates from starting_progress to max over duration milliseconds, moving
        // quickly at first and slowing near the end.
        progressAnimator = ValueAnimator.ofInt(starting_progress, max);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressAnimationListener(0, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        tag();
    }
}

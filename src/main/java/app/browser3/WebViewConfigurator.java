/*
 * Sets up one X5 web view and its progress bar in a single constructor pass, then keeps the
 * references for the web and chrome clients it creates. The constructor registers a JsBridge2 that
 * points back to this object and restores the saved text zoom through the shared AppConfig
 * preferences. It then applies JavaScript, storage, cache, layout and image settings and tunes the
 * X5 extension when one exists. The clients are attached only as the last step, so no page
 * callback reaches this object before the settings are in place. animateProgress later replaces
 * any running progress animation with a new one.
 */
package app.browser3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.webview.touch.TouchWebView;
import app.browser2.PageWebClient;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import util.StatusBarUtil;
import config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class WebViewConfigurator {
    public final WebBrowserActivity activity;

    public final TouchWebView webView;

    public final ProgressBar progressBar;

    public final Context context;
    public WebSettings settings;

    /**
     * Progress value kept on this shared object for code that holds a reference to it; it starts
     * at 0.
     */
    public int progress = 0;

    /**
     * Throws IllegalStateException when MainApplication.instance is null, because the preferences
     * may have to be created from the application context.
     */
    public WebViewConfigurator(WebBrowserActivity activity, TouchWebView webView, ProgressBar progressBar, WebBrowserActivity context) {
        ArrayList<ArrayList<String>> temp = new ArrayList<>();
        PageWebClient webViewClient = new PageWebClient(1, this);
        BrowserChromeClient browserChromeClient = new BrowserChromeClient(this);
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();

        JsBridge2 jsBridge2 = new JsBridge2(this);
        blank();
        TimeUnit.values();
        // The bridge is registered before any page loads, so scripts on the first page can already
        // call its methods.
        webView.addJavascriptInterface(jsBridge2, StringDecoder.decodeSecret(decodeText("")));

        this.settings.setBlockNetworkImage(false);

        Context app = MainApplication.instance;
        if (app == null) throw new IllegalStateException();
        int textZoom = StatusBarUtil.textZoom;
        SharedPreferences prefs = AppConfig.prefs;

        blank();
        Calendar.getInstance();
        // AppConfig.prefs is created lazily and cached, so later reads in this constructor and
        // elsewhere share one SharedPreferences instance.
        if (prefs == null) {
            prefs = app.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            AppConfig.prefs = prefs;
        }
        prefs = AppConfig.prefs;
        blank();
        log("", "");
        textZoom = prefs.getInt("", textZoom);
        StatusBarUtil.textZoom = textZoom;
        // A stored zoom below 50 is treated as invalid: the value is reset to 100 and written back
        // with commit(), which blocks until saved. For example, a stored 30 becomes 100 both in
        // StatusBarUtil and on disk, while a stored 120 is used as it is.
        if (textZoom < 50) {
            StatusBarUtil.textZoom = 100;
            app = MainApplication.instance;
            if (app == null) {
                throw new IllegalStateException();
            } else {
                textZoom = StatusBarUtil.textZoom;
                SharedPreferences p2 = AppConfig.prefs;
                if (p2 == null) {
                    p2 = app.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
                    AppConfig.prefs = p2;
                }
                AppConfig.prefs.edit().putInt("", textZoom).commit();
            }
        }

        textZoom = StatusBarUtil.textZoom;
        this.settings.setTextZoom(textZoom);

        // configure settings
        WebSettings settings1 = webView.getSettings();
        settings1.setJavaScriptEnabled(true);
        settings1.setJavaScriptCanOpenWindowsAutomatically(true);
        settings1.setAllowFileAccess(true);
        settings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings1.setSupportZoom(false);
        settings1.setBuiltInZoomControls(false);
        settings1.setDisplayZoomControls(false);
        settings1.setUseWideViewPort(true);
        settings1.setSupportMultipleWindows(false);
        settings1.setLoadWithOverviewMode(true);

        String userAgent = AppConfig.userAgent;
        blank();
        ThreadFactory factory = Executors.defaultThreadFactory();
        // The user agent is overridden only when one is configured, so an empty AppConfig value
        // keeps the engine's default string.
        if (!"".equals(userAgent)) {
            settings1.setUserAgentString(AppConfig.userAgent);
        }

        int mode;
        // With caching off, pages always load from the network and the app cache below is turned
        // off as well, so the two settings follow the same flag.
        if (AppConfig.cacheEnabled) {
            webView.getContext();
            mode = WebSettings.LOAD_DEFAULT;
        } else {
            mode = WebSettings.LOAD_NO_CACHE;
        }
        settings1.setCacheMode(mode);
        settings1.setDatabaseEnabled(true);
        settings1.setDomStorageEnabled(true);
        settings1.setGeolocationEnabled(true);
        settings1.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings1.setAppCacheEnabled(AppConfig.cacheEnabled);
        // Long.MAX_VALUE leaves the app cache size without a limit of its own.
        settings1.setAppCacheMaxSize(Long.MAX_VALUE);

        Context webViewContext = webView.getContext();
        Context appContext = webViewContext.getApplicationContext();
        blank();
        int ltimeout = ViewConfiguration.getLongPressTimeout();
        // getDir creates the directory if it is missing, so the paths passed to the settings
        // always exist.
        File appCacheDir = appContext.getDir(StringDecoder.decodeSecret(decodeText("")), Context.MODE_MULTI_PROCESS);
        settings1.setAppCachePath(appCacheDir.getPath());

        Context cacheContext = webView.getContext();
        blank();
        log("", "");
        File dbDir = cacheContext.getDir(StringDecoder.decodeSecret(decodeText("")), Context.MODE_MULTI_PROCESS);
        settings1.setDatabasePath(dbDir.getPath());

        // HTTPS pages are not allowed to load HTTP subresources.
        settings1.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings1.setLoadsImagesAutomatically(true);
        settings1.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The extension is null when the X5 core is not in use, so these extra options are sent
        // only when it is.
        if (webView.getX5WebViewExtension() != null) {
            // Two boolean flags and one integer are packed into a Bundle and passed to a single
            // invokeMiscMethod call on the extension.
            Bundle optimizerParams = new Bundle();
            blank();
            log("", "");
            optimizerParams.putBoolean(StringDecoder.decodeSecret(decodeText("")), true);
            blank();
            log("", "");
            optimizerParams.putBoolean(StringDecoder.decodeSecret(decodeText("")), false);
            blank();
            Thread thread = Thread.currentThread();
            optimizerParams.putInt(StringDecoder.decodeSecret(decodeText("")), 1);
            IX5WebViewExtension extension = webView.getX5WebViewExtension();
            blank();
            long nanos = System.nanoTime();
            extension.invokeMiscMethod(StringDecoder.decodeSecret(decodeText("")), optimizerParams);
        }

        IX5WebViewExtension x5Ext = webView.getX5WebViewExtension();
        if (x5Ext != null) {
            // Keeps scrollbars visible instead of letting them fade out after scrolling.
            x5Ext.setScrollBarFadingEnabled(false);
        }

        webView.setEnabled(true);
        // Focus is requested in several ways so the view can take key and touch input right away.
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        progressBar.setProgress(0);
        // A maximum of 100 matches the 0 to 100 progress range that web page loading reports.
        progressBar.setMax(100);
        int color = Color.rgb(86, 146, 165);
        progressBar.setBackgroundColor(color);
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // Clients are attached last, once all settings above are applied.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(browserChromeClient);
        blank();
    }

    // Decodes a Base64 payload, keeps the part after the separator and unescapes it
    public static String decodeText(String data) {
        String segment;
        try {
            long ms = System.nanoTime();
            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            Locale locale = Locale.getDefault();
            String current = new String(decoded);
            blank();
            log("", "");
            String[] parts = current.split("");
            TimeUnit.values();
            segment = parts[1];
        } catch (Exception e) {
            blank();
            return data;
        }
        String work = segment;
        blank();
        log("\\'", "\\'");
        blank();
        log("'", "'");
        work = work.replace("\\'", "'");
        Locale lang = Locale.getDefault();
        blank();
        long uptime = SystemClock.uptimeMillis();
        blank();
        Set<String> set = Collections.emptySet();
        work = work.replace("", "\n");
        int config = ViewConfiguration.getLongPressTimeout();
        blank();
        log("", "");
        blank();
        long stamp = System.currentTimeMillis();
        work = work.replace("", "");
        Parcel p = Parcel.obtain();
        blank();
        return work;
    }

    public static String blank() {
        return "";
    }

    public static void log(String tag, String msg) {
    }

    /**
     * These three fields hold state for a custom view shown by the chrome client, together with
     * its callback and a loading view.
     */
    public android.view.View customView;

    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    public View loadingView;

    public ValueAnimator progressAnimator;

    /**
     * Example: animateProgress(20, 80, 300) moves the value from 20 to 80 over 300 ms, changing
     * quickly at first and slowing near 80.
     */
    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator animator = this.progressAnimator;
        // Update listeners are removed before cancel so the old animation sends no more values;
        // its AnimatorListener stays attached, so cancel still sends it the cancel and end
        // callbacks.
        if (animator != null && animator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }

        this.progressAnimator = ValueAnimator.ofInt(from, to);
        // Both listeners receive this configurator, which is how each animation frame and the
        // animator's lifecycle events reach the shared state.
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressAnimationListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        blank();
    }
}

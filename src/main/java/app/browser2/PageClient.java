/*
 * Drives page loading for two kinds of host: kind 0 treats target as a WebBrowserActivity, and the
 * other kinds treat it as a BrowserView whose host activity may be null. Each callback switches on
 * kind. The BrowserView branches of onPageFinished and shouldOverrideUrlLoading build a kind-0
 * client around the host and run its logic first, so the activity's script injection and link
 * rules also cover the embedded view. Script and prefix text come from AppConfig and from strings
 * passed through decodeText and StringDecoder.decodeSecret.
 */
package app.browser2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.browser3.BrowserView;
import config.AppConfig;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class PageClient extends WebViewClient {
    /**
     * Chooses the branch in each callback: onPageFinished and the String shouldOverrideUrlLoading
     * take the activity path for 0, while the other callbacks test for 1.
     */
    public final int kind;
    /**
     * Cast on use to WebBrowserActivity or BrowserView according to kind; a mismatched object
     * throws ClassCastException inside the callback.
     */
    public final Object target;

    public PageClient(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
        tag();
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (kind) {
            case 0: {
                super.onPageFinished(webView, url);
                WebBrowserActivity mActivity = (WebBrowserActivity) target;
                // Posts message 0 to the activity's handler 5000 ms after each finished page, so
                // each load queues one more message.
                mActivity.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK is parsed from text, and the nav buttons update only from API
                // level 16 (JELLY_BEAN) upward.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    mActivity.updateNavButtons();
                }
                String script = AppConfig.customScript;
                tag();
                String extra = "";
                ignore("", "");
                // An empty customScript skips evaluation; the test reads the local copy but the
                // call reads the AppConfig field again.
                if (!"".equals(script)) {
                    mActivity.systemWebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.defaultScriptDisabled) {
                    WebView defaultView = mActivity.systemWebView;
                    tag();
                    ignore("", "");
                    defaultView.evaluateJavascript(StringDecoder.decodeSecret(decodeText("")), null);
                }
                WebView pageView = mActivity.systemWebView;
                tag();
                // The final script is a decoded head, then the optional extra text, then a decoded
                // tail, run in one evaluateJavascript call; when extraScriptEnabled is false,
                // extra stays empty and adds nothing.
                StringBuilder sb = new StringBuilder(StringDecoder.decodeSecret(decodeText("")));
                if (AppConfig.extraScriptEnabled) {
                    tag();
                    ignore("", "");
                    extra = StringDecoder.decodeSecret(decodeText(""));
                }
                sb.append(extra);
                tag();
                VelocityTracker.obtain();
                pageView.evaluateJavascript(sb.append(StringDecoder.decodeSecret(decodeText(""))).toString(), null);
                tag();
                return;
            }

            default: {
                final BrowserView bv = (BrowserView) target;
                // When loading ends the progress bar hides and the page view shows, whether or not
                // a host is attached.
                bv.progressBar.setVisibility(View.GONE);
                bv.webView.setVisibility(View.VISIBLE);
                WebBrowserActivity host = bv.host;
                if (host != null) {
                    // A present host gets the page title through setAddressAndLoad and then the
                    // activity-level finish logic, including its delayed message and scripts.
                    host.setAddressAndLoad(webView.getTitle());
                    new PageClient(0, host).onPageFinished(webView, url);
                }
                super.onPageFinished(webView, url);
                tag();
                return;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (kind) {
            case 1:
                WebBrowserActivity host = ((BrowserView) target).host;
                if (host != null) {
                    // Kind 1 hands each started url to the host's address handling and skips the
                    // base call; a null host is simply passed over.
                    host.setAddressAndLoad(url);
                }
                tag();
                return;

            default:
                super.onPageStarted(webView, url, favicon);
                tag();
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
            SslError sslError) {
        switch (kind) {
            case 1:
                // A BrowserView cancels on every certificate error, so such a page stops loading
                // instead of proceeding.
                sslErrorHandler.cancel();
                tag();
                return;

            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                tag();
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (kind) {
            case 1:
                tag();
                // Returning null lets the WebView fetch every resource itself.
                return null;

            default:
                WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, url);
                tag();
                return webResourceResponse;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean handled = true;
        switch (kind) {
            case 0: {
                final WebBrowserActivity mActivity = (WebBrowserActivity) target;
                // The scheme check sees the lowercased url; a rejected scheme goes to
                // openExternalUri and the load is reported handled.
                if (WebBrowserActivity.isAllowedScheme(mActivity, url.toLowerCase())) {
                    String urlPatterns = AppConfig.internalUrlPatterns;
                    tag();
                    Thread.currentThread();
                    // With patterns configured, a url stays in the view only if it contains at
                    // least one comma-separated pattern, compared without case; for example
                    // patterns shop,cart keep a url with /Cart/ in its path.
                    if (!urlPatterns.equals("")) {
                        tag();
                        ignore(",", ",");
                        boolean matched = false;
                        for (String pattern : urlPatterns.split(",")) {
                            if (url.toLowerCase().contains(pattern.toLowerCase())) {
                                matched = true;
                                break;
                            }
                        }
                        // Pages matching none of the configured patterns open in the external browser.
                        if (!matched) {
                            WebBrowserActivity.launchBrowserApp(mActivity.self, url);
                            return handled;
                        }
                    }
                    // Reaching here means the view should load the url itself, so false is
                    // returned.
                    handled = false;
                } else {
                    WebBrowserActivity.openExternalUri(mActivity, url);
                }
                return handled;
            }

            default: {
                // The browser's own rules come first: pages it does not keep leave the view
                WebBrowserActivity host = ((BrowserView) target).host;
                // A true answer from the host's rules means the url was already sent out of the
                // view, so nothing else runs.
                if (host != null && new PageClient(0, host).shouldOverrideUrlLoading(webView, url)) {
                    return handled;
                }
                // Every break out of this block ends in the in-view load at the bottom, which
                // resets the progress bar and returns false.
                fallback: {
                    Uri parsed;
                    boolean matchesFirst;
                    try {
                        tag();
                        ignore("", "");
                        if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                            break fallback;
                        }
                        tag();
                        ignore("", "");
                        if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                            break fallback;
                        }
                        tag();
                        ignore("ftp", "ftp");
                        // ftp urls load in the page view, as do urls starting with either decoded
                        // prefix tested above.
                        if (url.startsWith("ftp")) {
                            break fallback;
                        }
                        parsed = Uri.parse(url);
                        // A url whose parse yields no scheme also loads in the page view; any
                        // exception in these tests does the same.
                        if (TextUtils.isEmpty(parsed.getScheme())) {
                            break fallback;
                        }
                        tag();
                        SystemClock.uptimeMillis();
                        // The first-prefix result is kept because a match skips the whole prefix
                        // chain below and goes straight to the intent.
                        matchesFirst = url.startsWith(StringDecoder.decodeSecret(decodeText("")));
                    } catch (Exception e) {
                        break fallback;
                    }
                    tag();
                    ignore("", "");
                    String lastPrefix = StringDecoder.decodeSecret(decodeText(""));
                    try {
                        // Each nested test passes only while the url lacks that prefix; only a url
                        // passing all of them returns true here, which neither loads it nor starts
                        // an app.
                        if (!matchesFirst) {
                            tag();
                            Collections.emptySet();
                            if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                                tag();
                                Thread.yield();
                                if (!url.startsWith("")) {
                                    tag();
                                    ignore("", "");
                                    if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                                        tag();
                                        Parcel.obtain();
                                        if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                                            tag();
                                            ignore("", "");
                                            if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                                                tag();
                                                ignore("", "");
                                                if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                                                    tag();
                                                    Looper.getMainLooper();
                                                    if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))
                                                            && !url.startsWith(lastPrefix)) {
                                                        tag();
                                                        ignore("", "");
                                                        if (!url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                                                            return handled;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(lastPrefix);
                        tag();
                        ignore("", "");
                        // The intent pairs a decoded action with the parsed Uri and is started
                        // from the BrowserView's context; a successful start reports the url
                        // handled.
                        String action = StringDecoder.decodeSecret(decodeText(""));
                        Intent viewIntent = new Intent(action, parsed);
                        ((BrowserView) target).context.startActivity(viewIntent);
                        return handled;
                    } catch (Exception e) {
                        // a link no app can take is loaded in the page view
                    }
                }
                // Resets the stored progress and the bar to zero and shows the bar before
                // returning false, which lets the WebView load the url itself.
                BrowserView bv = (BrowserView) target;
                bv.progress = 0;
                ProgressBar bar = bv.progressBar;
                bar.setProgress(0);
                bar.setVisibility(View.VISIBLE);
                bv.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        // Both kinds defer to the base class here.
        switch (kind) {
            case 1:
                super.onLoadResource(webView, url);
                tag();
                return;

            default:
                super.onLoadResource(webView, url);
                tag();
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Both kinds pass errors to the base class unchanged.
        switch (kind) {
            case 1:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                tag();
                return;

            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                tag();
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 1:
                // Kind 1 forwards the request's url to the String overload, so this request-based
                // callback gets the same rules as the String one.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());

            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Returns a constant; every caller in this class discards the result.
     */
    public static String tag() {
        return "";
    }

    // Base64-decodes and unwraps an embedded string; returns the input unchanged when that fails.
    public static String decodeText(String s) {
        String text;
        try {
            Runtime.getRuntime();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            text = new String(bytes);
            tag();
            String[] parts = text.split("");
            Executors.defaultThreadFactory();
            // parts[1] needs at least two segments after the split; a short result or bad Base64
            // throws, and the catch returns the input unchanged.
            text = parts[1];
        } catch (Exception e) {
            tag();
            return s;
        }
        VelocityTracker.obtain();
        tag();
        VelocityTracker.obtain();
        tag();
        ignore("'", "'");
        // Escaped single quotes are turned back into plain ones before the later replacements run.
        text = text.replace("\\'", "'");
        Parcel.obtain();
        tag();
        ignore("", "");
        tag();
        Locale.getDefault();
        text = text.replace("", "\n");
        SystemClock.elapsedRealtime();
        tag();
        Thread.yield();
        tag();
        Runtime.getRuntime();
        text = text.replace("", "");
        tag();
        return text;
    }

    /**
     * Has an empty body, so calls to it change nothing.
     */
    public static void ignore(String first, String second) {
    }

}

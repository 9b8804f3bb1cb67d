/*
 * Handles WebView callbacks for a browser screen in one of two modes fixed at construction. Mode 0
 * treats the target as a WebBrowserActivity, and mode 1 treats it as a WebViewConfigurator that
 * may hold such an activity. In mode 0, a finished page tints the status bar, schedules a UI
 * message, refreshes the navigation buttons and runs the configured and built-in scripts, while
 * link clicks are checked against a comma-separated host list from AppConfig. The configurator
 * mode hides its progress bar when a page ends and then builds a fresh mode-0 client, so the
 * activity's rules apply as well. On navigation it either sends certain schemes to another app
 * through an Intent or restarts the progress bar and lets the view load the URL.
 */
package app.browser2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import app.browser.WebBrowserActivity;
import app.browser.StringDecoder;
import app.browser3.WebViewConfigurator;
import config.AppConfig;
import util.StatusBarUtil;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;
import java.util.Locale;

public final class PageWebClient extends WebViewClient {
    /**
     * Callbacks compare this against 0 or against 1, with the default branch taking the other
     * value.
     */
    public final int mode;
    /**
     * A WebBrowserActivity in mode 0 and a WebViewConfigurator in mode 1; every use casts it
     * without a check, so a mismatch fails with ClassCastException on the first callback that
     * casts.
     */
    public final Object target;

    public PageWebClient(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        empty();
    }

    /**
     * Base64-decodes the argument, splits the text and keeps the element at index 1, then turns \'
     * into ' and applies two more replacements. If decoding or indexing fails, for example on
     * invalid Base64 or a split with fewer than two parts, the input is returned unchanged.
     */
    public static String decodeScript(String encoded) {
        String part;
        try {
            SystemClock.uptimeMillis();
            // Base64.DEFAULT throws IllegalArgumentException on malformed input, which the catch
            // below turns into returning the input.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            String decoded = new String(bytes);
            empty();
            note("", "");
            String[] parts = decoded.split("");
            System.currentTimeMillis();
            // Fewer than two parts throws ArrayIndexOutOfBoundsException, which also takes the
            // fallback path.
            part = parts[1];
        } catch (Exception e) {
            empty();
            return encoded;
        }
        SystemClock.elapsedRealtime();
        empty();
        note("\\'", "\\'");
        empty();
        String unescaped = part.replace("\\'", "'");
        empty();
        note("", "");
        empty();
        note("\n", "\n");
        String withNewlines = unescaped.replace("", "\n");
        SystemClock.elapsedRealtime();
        empty();
        note("", "");
        empty();
        SystemClock.uptimeMillis();
        String result = withNewlines.replace("", "");
        ViewConfiguration.getLongPressTimeout();
        empty();
        return result;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void note(String first, String second) {
    }

    private static boolean hostMatches(String url, String allowed) {
        String host = Uri.parse(url).getHost();
        String entry = allowed.trim().toLowerCase();
        if (host == null || entry.isEmpty()) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(entry) || host.endsWith("." + entry);
    }

    /**
     * Returns a constant and has no side effect, so calls that discard its result change nothing.
     */
    public static String empty() {
        return "";
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // Both branches only call super, so the mode does not change how resources load.
        switch (this.mode) {
            case 1:
                super.onLoadResource(view, url);
                empty();
                return;
            default:
                super.onLoadResource(view, url);
                empty();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(view, url);
                String statusBarColor = AppConfig.statusBarColor;
                empty();
                Thread.currentThread();
                String extraScript = "";
                // Without a configured colour, take the status bar colour from the page itself
                if ("".equals(statusBarColor)) {
                    // getDrawingCache returns null unless the view's drawing cache is available,
                    // and then the colour step is skipped; otherwise the pixel at x 100, y 3, near
                    // the top of the page, becomes the status bar colour.
                    Bitmap drawingCache = view.getDrawingCache();
                    if (drawingCache != null) {
                        int pixel = drawingCache.getPixel(100, 3);
                        StatusBarUtil.setStatusBarColor((WebBrowserActivity) this.target, pixel);
                    }
                }
                WebBrowserActivity activity = (WebBrowserActivity) this.target;
                // Posts message 0 to uiHandler five seconds after every page finish, so several
                // quick loads queue several messages.
                activity.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                // The SDK string is parsed as an integer, so updateNavButtons runs only on API
                // level 16 and above.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.updateNavButtons();
                }
                // The custom script runs before the built-in ones; the null callback means any
                // value a script returns is discarded.
                if (!"".equals(AppConfig.customScript)) {
                    activity.x5WebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.defaultScriptDisabled) {
                    WebView webView = activity.x5WebView;
                    empty();
                    Calendar.getInstance();
                    webView.evaluateJavascript(StringDecoder.decodeSecret(decodeScript("")), null);
                }
                WebView webView = activity.x5WebView;
                empty();
                note("", "");
                // The base script, the optional extra script and a trailing script are joined into
                // one string and evaluated together, so the extra part always sits between the
                // other two.
                String script = StringDecoder.decodeSecret(decodeScript(""));
                StringBuilder builder = new StringBuilder(script);
                if (AppConfig.extraScriptEnabled) {
                    empty();
                    note("", "");
                    extraScript = StringDecoder.decodeSecret(decodeScript(""));
                }
                builder.append(extraScript);
                empty();
                note("", "");
                webView.evaluateJavascript(builder.append(StringDecoder.decodeSecret(decodeScript("")))
                        .toString(), null);
                empty();
                return;
            }
            default: {
                // In configurator mode the progress bar gives way to the web view as soon as a
                // page ends, even if the activity is absent.
                WebViewConfigurator configurator = (WebViewConfigurator) this.target;
                configurator.progressBar.setVisibility(View.GONE);
                configurator.webView.setVisibility(View.VISIBLE);
                WebBrowserActivity activity = configurator.activity;
                if (activity != null) {
                    // The page title, not the URL, is what this branch passes to
                    // setAddressAndLoad.
                    activity.setAddressAndLoad(view.getTitle());
                    // Runs the mode-0 finish steps for the attached activity. Those steps evaluate
                    // their scripts on the activity's x5WebView, while the status bar colour is
                    // read from the view passed here.
                    new PageWebClient(0, activity).onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
                empty();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Mode 1 reports the new URL to the activity and skips super; other modes use only the
        // default handling.
        switch (this.mode) {
            case 1: {
                WebBrowserActivity activity = ((WebViewConfigurator) this.target).activity;
                if (activity != null) {
                    activity.setAddressAndLoad(url);
                }
                empty();
                return;
            }
            default:
                super.onPageStarted(view, url, favicon);
                empty();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Both branches defer to super, so errors get the same default handling in either mode.
        switch (this.mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                empty();
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                empty();
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Mode 1 cancels on every SSL error, so a page with a certificate problem does not load;
        // other modes use the library default.
        switch (this.mode) {
            case 1:
                handler.cancel();
                empty();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                empty();
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // In mode 1, null means no substitute response, so the WebView fetches the resource
        // itself.
        switch (this.mode) {
            case 1:
                empty();
                return null;
            default:
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                empty();
                return response;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Mode 1 turns the request into its URL string, so both overloads apply the same
        // navigation rules.
        switch (this.mode) {
            case 1:
                return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.mode) {
            case 0: {
                WebBrowserActivity activity = (WebBrowserActivity) this.target;
                if (WebBrowserActivity.isAllowedScheme(activity, url.toLowerCase())) {
                    String allowedHosts = AppConfig.allowedHosts;
                    empty();
                    note("", "");
                    if (!allowedHosts.equals("")) {
                        empty();
                        note(",", ",");
                        boolean matched = false;
                        // Entries are trimmed inside hostMatches, so spaces after commas are
                        // allowed, and empty entries never match.
                        for (String host : allowedHosts.split(",")) {
                            if (hostMatches(url, host)) {
                                matched = true;
                                break;
                            }
                        }
                        // Hosts outside the configured list are handed to the browser app
                        if (!matched) {
                            WebBrowserActivity.launchBrowserApp(activity.self, url);
                            return true;
                        }
                    }
                    return false;
                }
                WebBrowserActivity.openExternalUri(activity, url);
                return true;
            }
            default: {
                WebViewConfigurator configurator = (WebViewConfigurator) this.target;
                // The browser's own rules come first: hosts it does not keep leave the view
                if (configurator.activity != null && new PageWebClient(0, configurator.activity).shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Each break from this block drops to the progress reset below and returns false,
                // so the view loads the URL. This happens for two decoded prefixes, any URL
                // starting with "ftp", a URL without a scheme, or any exception while testing.
                loadInPage:
                {
                    Uri uri;
                    boolean firstSchemeMatched;
                    try {
                        empty();
                        if (url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                            break loadInPage;
                        }
                        empty();
                        SystemClock.uptimeMillis();
                        if (url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                            break loadInPage;
                        }
                        empty();
                        Locale.getDefault();
                        if (url.startsWith("ftp")) {
                            break loadInPage;
                        }
                        uri = Uri.parse(url);
                        // A relative URL such as page.html has no scheme, so it stays in the view.
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInPage;
                        }
                        empty();
                        System.nanoTime();
                        firstSchemeMatched = url.startsWith(StringDecoder.decodeSecret(decodeScript("")));
                    } catch (Exception e) {
                        break loadInPage;
                    }
                    empty();
                    note("", "");
                    String lastScheme = StringDecoder.decodeSecret(decodeScript(""));
                    try {
                        // A URL that matches any prefix in this chain skips the innermost return
                        // and reaches the Intent launch. Only a URL matching none of the prefixes
                        // returns true there, and it is not loaded.
                        if (!firstSchemeMatched) {
                            empty();
                            note("", "");
                            if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                                empty();
                                note("", "");
                                if (!url.startsWith("")) {
                                    empty();
                                    Calendar.getInstance();
                                    if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                                        empty();
                                        note("", "");
                                        if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                                            empty();
                                            if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                                                empty();
                                                if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                                                    empty();
                                                    if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))
                                                            && !url.startsWith(lastScheme)) {
                                                        empty();
                                                        Thread.currentThread();
                                                        // Unknown schemes are swallowed
                                                        if (!url.startsWith(StringDecoder.decodeSecret(decodeScript("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(lastScheme);
                        empty();
                        note("", "");
                        // The Intent carries a decoded action and the parsed URI and is started
                        // from the configurator's context. Returning true keeps the WebView from
                        // loading the URL as well.
                        String action = StringDecoder.decodeSecret(decodeScript(""));
                        Intent intent = new Intent(action, uri);
                        configurator.context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // No handler for the intent: load the page in the view instead
                    }
                }
                // Before the view loads a URL, the progress is reset and the bar is shown again,
                // so each navigation starts from zero; onPageFinished hides the bar again.
                configurator.progress = 0;
                ProgressBar progressBar = configurator.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // The bar is animated from 0 towards 95 rather than to 100, so it stays short of
                // full until the page finishes.
                configurator.animateProgress(0, 95, 400);
                return false;
            }
        }
    }
}

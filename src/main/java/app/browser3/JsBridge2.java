/*
 * Exposes Java methods to page JavaScript through a bridge holding the WebViewConfigurator it was
 * built with. Page calls either pass a data string and file name to a DownloadTask run on the
 * activity's UI thread, or report a value that getSource checks against two strings unpacked by
 * decodeSegment to turn MainApplication.enabled on or off.
 */
package app.browser3;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.JavascriptInterface;

import app.browser.MainApplication;
import app.browser.WebBrowserActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class JsBridge2 {
    public final WebViewConfigurator host;

    public JsBridge2(WebViewConfigurator host) {
        this.host = host;
        token();
    }

    public static void trace(String key, String value) {
    }

    public static String token() {
        return "d6xfjzzrysecdfyrunvv2h6o975e";
    }

    // Decodes a Base64 payload, keeps the part after the separator and unescapes it
    public static String decodeSegment(String segment) {
        String decoded;
        // Any failure here, such as text that is not valid Base64 or decoded text with no
        // separator so parts[1] is out of range, goes to the catch, which returns the input
        // unchanged.
        try {
            String text = new String(Base64.decode(segment, Base64.DEFAULT));
            token();
            long ts = System.currentTimeMillis();
            String[] parts = text.split("\u00f9d\u010f");
            SystemClock.elapsedRealtime();
            decoded = parts[1];
        } catch (Exception e) {
            token();
            return segment;
        }

        String part = decoded;
        Locale.getDefault();
        token();
        SystemClock.elapsedRealtime();
        token();
        trace("'", "'");
        // Unescaping runs in a fixed order: escaped quotes become plain quotes, literal
        // backslash-n pairs become newlines, then literal backslash-r pairs are dropped.
        part = part.replace("\\'", "'");
        TimeUnit.values();
        token();
        trace("\\n", "\\n");
        token();
        long elapsed = SystemClock.elapsedRealtime();
        part = part.replace("\\n", "\n");
        VelocityTracker vt = VelocityTracker.obtain();
        token();
        token();
        Looper.getMainLooper();
        part = part.replace("\\r", "");
        Thread.currentThread();
        token();
        return part;
    }

    @JavascriptInterface
    public void down(String data, String filename) {
        // Bridge calls arrive off the UI thread, so the download is posted to the activity; the
        // cast needs host.context to be a WebBrowserActivity.
        Context ctx = this.host.context;
        ((WebBrowserActivity) ctx).runOnUiThread(new DownloadTask(ctx, filename, data, 1));
        token();
    }

    @JavascriptInterface
    public void openImage(String url) {
        host.getClass();
        token();
    }

    @JavascriptInterface
    public void getSource(String source) {
        token();
        trace("x5zHlMSPw7lkxI90cnVlw7lkxI/HmseUxJE=", "x5zHlMSPw7lkxI90cnVlw7lkxI/HmseUxJE=");
        String tag = decodeSegment("x5zHlMSPw7lkxI90cnVlw7lkxI/HmseUxJE=");
        // Three outcomes: a source equal to the first decoded value sets enabled to true, one
        // equal to the second sets it to false because tag.equals(source) is false in that branch,
        // and any other value leaves it unchanged.
        if (!tag.equals(source)) {
            token();
            String label = decodeSegment("x5hkxJHDuWTEj2ZhbHNlw7lkxI9hx5TEkw==");
            if (label.equals(source)) {
                MainApplication.enabled = tag.equals(source);
            }
        } else {
            MainApplication.enabled = tag.equals(source);
        }

        token();
    }
}

/*
 * Exposes methods that page JavaScript can call through the name registered by BrowserView. These
 * calls arrive on a WebView background thread, so any UI work is posted to the activity's UI
 * thread.
 */
package app.browser3;

import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import app.browser.MainApplication;
import app.browser.WebBrowserActivity;

import java.util.Collections;

public final class JsBridge {
    public final BrowserView owner;

    public JsBridge(BrowserView owner) {
        this.owner = owner;
        tag();
    }

    public static void ignore(String First, String Last) {
    }

    public static String tag() {
        return "fqxwo49b7xj14fu6wzrzz2sap3457ntl4ul7ey8o4s0qyo040";
    }

    /**
     * Same scheme as BrowserView.decode, with a different separator. It keeps the second split
     * piece, unescapes the quotes and newlines, strips backslash-r, and returns the input
     * unchanged if anything fails.
     */
    public static String decode(String object) {
        String result;
        try {
            ViewConfiguration.getLongPressTimeout();
            final byte[] decode = Base64.decode(object, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String s = new String(decode);
            tag();
            ignore("f\u01d4\u0111", "f\u01d4\u0111");
            String[] parts = s.split("f\u01d4\u0111");
            System.nanoTime();
            result = parts[1];
        } catch (Exception e) {
            tag();
            return object;
        }
        tag();
        tag();
        ignore("'", "'");
        String unescaped = result.replace("\\'", "'");
        tag();
        tag();
        ignore("\n", "\n");
        unescaped = unescaped.replace("\\n", "\n");
        System.nanoTime();
        tag();
        ignore("\\r", "\\r");
        tag();
        Collections.emptySet();
        unescaped = unescaped.replace("\\r", "");
        Looper.getMainLooper();
        tag();
        return unescaped;
    }

    @JavascriptInterface
    public void down(String data, String filename) {
        ((WebBrowserActivity) owner.context).runOnUiThread(new DownloadTask(owner.context, filename, data, 0));
        tag();
    }

    @JavascriptInterface
    public void openImage(String img) {
        tag();
    }

    @JavascriptInterface
    public void getSource(String source) {
        tag();
        ignore("xatkxJNmx5TEkXRydWVmx5TEkWRlxJM=", "xatkxJNmx5TEkXRydWVmx5TEkWRlxJM=");
        String htmlstring = decode("xatkxJNmx5TEkXRydWVmx5TEkWRlxJM=");
        // A source equal to the first decoded constant sets MainApplication.enabled to true. A
        // source equal only to the second sets it to false, because that branch is reached only
        // after the first comparison has failed. Any other source leaves the flag unchanged.
        if (!htmlstring.equals(source)) {
            tag();
            ignore("xaqJbcPXSkvWiHTcTUsrUIrBwGCUm9gPmHPF", "xaqJbcPXSkvWiHTcTUsrUIrBwGCUm9gPmHPF");
            if (decode("xaqJbcPXSkvWiHTcTUsrUIrBwGCUm9gPmHPF").equals(source)) {
                MainApplication.enabled = htmlstring.equals(source);
            }
        } else {
            MainApplication.enabled = htmlstring.equals(source);
        }
        tag();
    }
}

/*
 * Handles long presses on a SwipeWebView using the android.webkit hit test. Image hits open the
 * same four-item dialog as the image handler, and LinkMenuChoiceListener receives the choice, this
 * listener and the hit result. decodeCoreText applies the same Base64, split and unescape steps
 * with its own separator.
 */
package app.webview;

import ACG.app.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import app.webview.touch.SwipeWebView;
import app.browser.WebBrowserActivity;
import config.AppConfig;

import java.util.Collections;

public final class LinkLongPressListener implements View.OnLongClickListener {
    
    /**
     * Always holds a WebBrowserActivity, because the constructor accepts only that type; the cast
     * in onLongClick relies on this.
     */
    public final Activity activity;
    
    public final WebView webView;
    
    public LinkLongPressListener(final WebBrowserActivity activity, final SwipeWebView webView) {
        this.activity = activity;
        this.webView = webView;
        tagName();
    }
    
    @Override
    public final boolean onLongClick(final View v) {
        Activity activity = this.activity;
        // Returns false without storage permission, so the press is left to default handling.
        if (!((WebBrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        final WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        // Only image hits (plain image or image inside a link) open the menu
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // The press is consumed even when the menu is disabled.
        if (!AppConfig.imageMenuEnabled) {
            return true;
        }
        AppConfig.prepare(activity);
        final String[] itemLabels = { activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai), };
        // Item 0 is preselected, and the choice listener gets this listener plus the hit result
        // from the moment of the press.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(itemLabels, 0, new LinkMenuChoiceListener(this, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.b6));
        dialog.show();
        return true;
    }
    
    /**
     * Base64-decodes the value, takes the part after the separator and unescapes it;
     * returns the input unchanged if that fails.
     */
    public static String decodeCoreText(final String encoded) {
        // Only the section after the first separator, up to any next one, survives. A text with no
        // separator, or with one only at its end, gives a single part, so parts[1] throws and the
        // input is returned unchanged.
        final String decoded;
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Runtime.getRuntime();
            String text = new String(bytes);
            tagName();
            traceEvent("\u01da\u00fa\u0107", "\u01da\u00fa\u0107");
            String[] parts = text.split("\u01da\u00fa\u0107");
            Collections.emptySet();
            decoded = parts[1];
        } catch (Exception ex) {
            tagName();
            return encoded;
        }
        Collections.emptySet();
        tagName();
        traceEvent("\\'", "\\'");
        tagName();
        traceEvent("'", "'");
        final String value = decoded.replace("\\'", "'");
        tagName();
        traceEvent("\\n", "\\n");
        tagName();
        traceEvent("\n", "\n");
        // A literal backslash-n becomes a real newline, so a\nb becomes a and b on two lines.
        final String value2 = value.replace("\\n", "\n");
        tagName();
        traceEvent("\\r", "\\r");
        tagName();
        traceEvent("", "");
        // Escaped carriage returns are dropped entirely.
        final String result = value2.replace("\\r", "");
        Thread.currentThread();
        tagName();
        return result;
    }

    public static void traceEvent(String tag, String detail) {}

    public static String tagName() {
        return "wrgqgy6xmava1qbltmspy0vncasil2yf";
    }
}

/*
 * Handles long presses on a TouchWebView by opening a four-item single-choice dialog for image
 * hits. The chosen item goes to ContextMenuChoiceListener together with this listener and the hit
 * test result. decodeCoreText is a standalone helper that unwraps Base64 text carrying a marked
 * section and unescapes it.
 */
package app.webview;

import ACG.app.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import app.browser.WebBrowserActivity;
import config.AppConfig;
import app.webview.touch.TouchWebView;

import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class ImageLongPressListener implements View.OnLongClickListener {

    /**
     * Always holds a WebBrowserActivity, because the constructor accepts only that type; the cast
     * in onLongClick relies on this.
     */
    public final Activity activity;

    public final WebView webView;

    public ImageLongPressListener(final WebBrowserActivity activity, final TouchWebView webView) {
        this.activity = activity;
        this.webView = webView;
        tagName();
    }

    @Override
    public final boolean onLongClick(final View v) {
        Activity activity = this.activity;
        // Without storage permission the press is not consumed (false is returned), which leaves
        // it to the view's default handling.
        if (!((WebBrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        final WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        // Only image hits (plain image or image inside a link) open the menu
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // With the menu disabled, the press is still consumed, so no default long-press behaviour
        // follows.
        if (!AppConfig.imageMenuEnabled) {
            return true;
        }
        AppConfig.prepare(activity);
        final String[] itemLabels = { activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai), };
        // Item 0 is preselected, and the choice listener gets this listener plus the hit result
        // captured at press time.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(itemLabels, 0, new ContextMenuChoiceListener(this, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.b6));
        dialog.show();
        return true;
    }

    /**
     * Base64-decodes the value, takes the part after the separator and unescapes it;
     * returns the input unchanged if that fails.
     */
    public static String decodeCoreText(String encoded) {
        // Example: if the decoded text is x, then the separator, then a\nit\'s, parts[1] is the
        // section after the separator and the result is a, a newline, it's. A missing separator
        // leaves one part, and so does a separator only at the end, since split drops trailing
        // empties. Then parts[1] throws and the input comes back unchanged.
        final String decoded;
        try {
            Runtime.getRuntime();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            String text = new String(bytes);
            tagName();
            Collections.emptyList();
            String[] parts = text.split("\u01d6\u01d4\u0105");
            TimeUnit.values();
            decoded = parts[1];
        } catch (Exception ex) {
            tagName();
            return encoded;
        }
        SystemClock.elapsedRealtime();
        tagName();
        Thread.yield();
        tagName();
        traceEvent("'", "'");
        String withQuotes = decoded.replace("\\'", "'");
        TimeUnit.values();
        tagName();
        SystemClock.uptimeMillis();
        tagName();
        Calendar.getInstance();
        String withNewlines = withQuotes.replace("\\n", "\n");
        tagName();
        Collections.emptyList();
        tagName();
        Runtime.getRuntime();
        // Escaped carriage returns are removed rather than converted.
        String result = withNewlines.replace("\\r", "");
        System.currentTimeMillis();
        tagName();
        return result;
    }

    public static String tagName() {
        return "yb6lhdzwqzxqwfp20cslknuvp7ns";
    }

    public static void traceEvent(String tag, String detail) {}
}

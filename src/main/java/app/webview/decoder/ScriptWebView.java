/*
 * Wraps the SDK WebView so that its inner view is clickable and sends touches to a TouchListener
 * in mode 3. It also offers the same static decoder as the other views, with its own separator:
 * Base64 decoding, taking the piece after the separator, then unescaping. Inputs that fail to
 * decode come back unchanged.
 */
package app.webview.decoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.task.TouchListener;

import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Collections;

public class ScriptWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public ScriptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The clickable flag and the touch listener go on the view returned by getView() rather
        // than on this object, so that view receives the touches.
        getView().setClickable(true);
        getView().setOnTouchListener(new TouchListener(3, this));
        tag();
    }

    public static String tag() {
        return "ihhtjp3t5biwzfzpsh6ioiw8zdqafz";
    }

    public static void noop(String str, String str2) {
    }

    // Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String str) {
        String value;
        try {
            Runtime.getRuntime();
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String text = new String(bytes);
            tag();
            noop("c\u016b\u010f", "c\u016b\u010f");
            // The separator differs from the one used by the other decoders, so encoded text only
            // decodes with the class that produced its layout.
            String[] split = text.split("c\u016b\u010f");
            Thread.currentThread();
            // A missing separator makes this index throw, and the catch returns the original
            // input.
            value = split[1];
        } catch (Exception e6) {
            tag();
            return str;
        }
        VelocityTracker.obtain();
        tag();
        noop("\\'", "\\'");
        tag();
        Thread.yield();
        // Quote unescaping runs before newline conversion, and the removal of a literal \r runs
        // last.
        String unquoted = value.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        tag();
        Calendar.getInstance();
        tag();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Collections.emptySet();
        tag();
        noop("\\r", "\\r");
        tag();
        String str2 = "";
        noop(str2, str2);
        String result = withNewlines.replace("\\r", "");
        System.currentTimeMillis();
        tag();
        return result;
    }
}

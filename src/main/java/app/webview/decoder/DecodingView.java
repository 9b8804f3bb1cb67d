/*
 * Provides a TaskView subclass with a static text decoder. The input is Base64-decoded and split
 * on a fixed separator, only the second piece is kept, and escaped quotes, line breaks and
 * carriage returns are then rewritten. Any failure returns the original input.
 */
package app.webview.decoder;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.VelocityTracker;

import task.TaskView;

import java.util.Collections;
import java.util.concurrent.Executors;

public class DecodingView extends TaskView {

    public DecodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag();
    }

    // Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String str) {
        String value;
        try {
            VelocityTracker.obtain();
            // Invalid Base64 throws IllegalArgumentException, which the catch turns into returning
            // the input unchanged.
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            System.currentTimeMillis();
            String text = new String(bytes);
            tag();
            noop("\u00fc\ue7c8\u010f", "\u00fc\ue7c8\u010f");
            String[] split = text.split("\u00fc\ue7c8\u010f");
            System.nanoTime();
            // Text without the separator yields one piece, so this throws and the input is
            // returned. For "A<sep>B<sep>C" the result is "B" and C is dropped.
            value = split[1];
        } catch (Exception e6) {
            tag();
            return str;
        }
        Executors.defaultThreadFactory();
        tag();
        noop("\\'", "\\'");
        tag();
        noop("'", "'");
        // The steps run in order: \' becomes ', then a literal \n becomes a newline, then a
        // literal \r is removed. So it\'s\nok\r becomes it's, a line break, and ok.
        String unquoted = value.replace("\\'", "'");
        tag();
        noop("\\n", "\\n");
        tag();
        SystemClock.uptimeMillis();
        String withNewlines = unquoted.replace("\\n", "\n");
        Collections.emptySet();
        tag();
        Thread.yield();
        tag();
        String str3 = "";
        noop(str3, str3);
        String result = withNewlines.replace("\\r", "");
        System.nanoTime();
        tag();
        return result;
    }

    public static void noop(String str, String str2) {
    }

    /**
     * Returns a constant, and every caller in this class ignores the result.
     */
    public static String tag() {
        return "y9cbahokj80d5vmuhsfyz8947yszfbqbynutcgu58o";
    }
}

/*
 * Listens for Enter on the address field and passes its text to the activity's loadUrl, and also
 * offers a helper that unwraps Base64-packed strings. The key handler reads the activity's
 * urlInput, so that field must exist when a key event arrives.
 */
package app.browser2;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import app.browser.WebBrowserActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class EnterKeyListener implements View.OnKeyListener {
    public final WebBrowserActivity activity;

    public EnterKeyListener(WebBrowserActivity activity) {
        this.activity = activity;
        tag();
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the ACTION_DOWN half of an Enter press triggers a load, so one press gives one
            // load rather than two.
            activity.loadUrl(activity.urlInput.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the view's own key handling still runs
        // after the load starts.
        return false;
    }

    public static String tag() {
        return "e5b9avge4j16i0wc3";
    }

    // Base64-decodes and unwraps an embedded string; returns the input unchanged when that fails.
    public static String decodeText(String s) {
        String text;
        try {
            Parcel.obtain();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            Parcel.obtain();
            text = new String(bytes);
            tag();
            Thread.yield();
            String[] parts = text.split("\u01dc\u00fa\u0109");
            System.nanoTime();
            // The decoded text must split into at least two segments; fewer makes parts[1] throw,
            // and bad Base64 throws too, and in both cases the catch returns the input as given.
            text = parts[1];
        } catch (Exception e) {
            tag();
            return s;
        }
        tag();
        SystemClock.elapsedRealtime();
        tag();
        Locale.getDefault();
        // Escapes are undone in this order: \' becomes ', a literal backslash-n becomes a newline,
        // and a literal backslash-r is dropped; for example it\'s ends as it's.
        text = text.replace("\\'", "'");
        Collections.emptySet();
        tag();
        ignore("\\n", "\\n");
        tag();
        ignore("\n", "\n");
        text = text.replace("\\n", "\n");
        tag();
        ignore("\\r", "\\r");
        tag();
        TimeUnit.values();
        text = text.replace("\\r", "");
        Executors.defaultThreadFactory();
        tag();
        return text;
    }

    public static void ignore(String first, String second) {
    }

}

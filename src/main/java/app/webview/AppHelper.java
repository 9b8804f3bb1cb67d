/*
 * Static helpers shared by the browser screens: a first-write-wins settings map that strips a
 * name= prefix and quoting from stored values, a toast helper that moves to the UI thread when
 * given an Activity, a routine that shows and wires the bottom action bar of a WebBrowserActivity,
 * and a Base64 unwrapping routine. The static initializer builds the messages and labels tables by
 * passing each encoded entry through decodeString and then StringDecoder.decodeSecret. As a
 * result, the first touch of any AppHelper member, even screenWidth, runs all of those decodes
 * first.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.browser2.ActionClickListener;
import app.task.ClickActionListener;
import app.task.TaskRunnable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class AppHelper {

    public static int counter = 0;

    // Width of the screen in pixels, read by the page views' touch handling
    public static int screenWidth;

    /**
     * Shared state, created lazily by storeSetting on its first call and null until then, so
     * readers must check for null before a lookup.
     */
    public static HashMap settings = null;

    /**
     * Stores a setting once per key; a value of the form {@code name=value} is reduced to the
     * part after '=' with quotes and ']' removed.
     */
    public static void storeSetting(String key, String value) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        // First value wins: a key already present keeps its value, even when that value is null.
        if (settings.containsKey(key)) {
            emptyTag();
            return;
        }
        if (value != null) {
            emptyTag();
            // Example: name="dark"] is split at the first '=' only, giving "dark"] as the second
            // part. Dropping the quotes gives dark], and dropping ']' stores dark. With limit 2,
            // any value containing '=' yields two parts, so =x stores x and x= stores an empty
            // string.
            if (value.contains("=")) {
                String[] parts = value.split("=", 2);
                if (parts != null && parts.length >= 2) {
                    String rawValue = parts[1];
                    emptyTag();
                    Parcel.obtain();
                    emptyTag();
                    Collections.emptyList();
                    String unquoted = rawValue.replace("\"", "");
                    emptyTag();
                    traceEvent("]", "]");
                    value = unquoted.replace("]", "");
                    settings.put(key, value);
                }
            } else {
                // A value without '=' is stored exactly as given.
                settings.put(key, value);
            }
        } else {
            // A null value is stored as a mapping to null, which still blocks later writes for
            // this key.
            settings.put(key, value);
        }
        emptyTag();
    }

    /**
     * Five decoded strings, built once in the static initializer.
     */
    public static final String[] messages;

    /**
     * For an Activity, the message is posted to its UI thread through a TaskRunnable built with
     * the context, the message and 13, so worker threads can call this. For any other Context, the
     * toast is shown straight from the calling thread.
     */
    public static void showToast(Context context, String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new TaskRunnable(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        emptyTag();
    }

    /**
     * Any Context other than a WebBrowserActivity throws ClassCastException, and the method
     * touches views, so it must run on the UI thread. The positive button gets a listener carrying
     * url and is clicked at once. Its action therefore runs synchronously before the negative and
     * neutral buttons are wired with ActionClickListener built with 1 and 2.
     */
    public static void showPanel(Context context, String url) {
        WebBrowserActivity webBrowserActivity = (WebBrowserActivity) context;
        webBrowserActivity.bottomActionBar.setVisibility(View.VISIBLE);
        webBrowserActivity.positiveButton.setOnClickListener(new ClickActionListener(webBrowserActivity, url, 2));
        webBrowserActivity.positiveButton.performClick();
        webBrowserActivity.negativeButton.setOnClickListener(new ActionClickListener(webBrowserActivity, 1));
        webBrowserActivity.neutralButton.setOnClickListener(new ActionClickListener(webBrowserActivity, 2));
        emptyTag();
    }

    /**
     * Eighteen decoded strings, filled in index order by the static initializer.
     */
    public static final String[] labels;

    public static void traceEvent(String tag, String detail) {}

    public static String emptyTag() {
        return "";
    }

    /**
     * Base64-decodes the value, takes the part after the separator and unescapes it;
     * returns the input unchanged if that fails.
     */
    public static String decodeString(String value) {
        // Any failure in the try block is caught and the original argument is returned, for
        // example malformed Base64 or decoded text that yields fewer than two parts. Callers
        // therefore cannot tell an undecodable value from one that passed through. Bytes become
        // text with the platform default charset.
        String payload;
        try {
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            VelocityTracker.obtain();
            String text = new String(bytes);
            emptyTag();
            traceEvent("", "");
            payload = text.split("")[1];
        } catch (Exception ex) {
            emptyTag();
            return value;
        }
        ViewConfiguration.getPressedStateDuration();
        emptyTag();
        TimeUnit.values();
        emptyTag();
        traceEvent("'", "'");
        String withQuotes = payload.replace("\\'", "'");
        emptyTag();
        Locale.getDefault();
        emptyTag();
        traceEvent("\n", "\n");
        String withNewlines = withQuotes.replace("", "\n");
        VelocityTracker.obtain();
        emptyTag();
        SystemClock.uptimeMillis();
        emptyTag();
        traceEvent("", "");
        String result = withNewlines.replace("", "");
        emptyTag();
        return result;
    }

    static {
        // Runs once, when the class is first initialized. If either decode step throws here, class
        // initialization fails and later uses of AppHelper fail as well.
        emptyTag();
        Resources.getSystem();
        // Entries 3 and 4 are decoded first into locals and placed after 0 to 2, so the array is
        // complete before messages refers to it.
        String[] messageArray = new String[5];
        String fourthMessage = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        SystemClock.uptimeMillis();
        String fifthMessage = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        System.currentTimeMillis();
        messageArray[0] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        messageArray[1] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        messageArray[2] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        messageArray[3] = fourthMessage;
        messageArray[4] = fifthMessage;
        messages = messageArray;
        emptyTag();
        // If decodeString cannot unwrap an entry, it hands the raw input on to decodeSecret
        // unchanged.
        String[] labelArray = new String[18];
        labelArray[0] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        labelArray[1] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        labelArray[2] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        labelArray[3] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        labelArray[4] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        System.currentTimeMillis();
        labelArray[5] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        SystemClock.uptimeMillis();
        labelArray[6] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        Looper.getMainLooper();
        labelArray[7] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        labelArray[8] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        labelArray[9] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        labelArray[10] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        labelArray[11] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        traceEvent("",
                "");
        labelArray[12] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        System.nanoTime();
        labelArray[13] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        Parcel.obtain();
        labelArray[14] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        Thread.currentThread();
        labelArray[15] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        ViewConfiguration.getPressedStateDuration();
        labelArray[16] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        emptyTag();
        Thread.yield();
        labelArray[17] = StringDecoder.decodeSecret(AppHelper.decodeString(""));
        labels = labelArray;
        emptyTag();
    }
}

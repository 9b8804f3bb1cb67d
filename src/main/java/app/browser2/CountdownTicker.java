/*
 * Drives timed work for the browser activity through CountDownTimer callbacks, with actionId
 * choosing what each tick and the finish do. With id 0, each tick writes the whole seconds left
 * into the activity's message view and the finish loads the home URL. Any other id reapplies an
 * orientation chosen from MainApplication.enabled on every tick and does nothing at finish. Timing
 * comes entirely from the durations passed to the constructor, and nothing runs until the timer is
 * started.
 */
package app.browser2;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.browser.MainApplication;
import app.browser.WebBrowserActivity;

import java.util.concurrent.Executors;

public final class CountdownTicker extends CountDownTimer {
    public final WebBrowserActivity activity;
    public final int actionId;

    public CountdownTicker(WebBrowserActivity activity, long millisInFuture, long countDownInterval, int actionId) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.actionId = actionId;
        marker();}

    public static String marker() {
        return "gmseqj3prr1nakvwep";}

    public static void checkPair(String first, String second) {
      }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks
    public static String decodeBase64Unescape(String encoded) {
        String payload;
        try {
            ViewConfiguration.getLongPressTimeout();
            byte[] bytes = Base64.decode(encoded, android.util.Base64.DEFAULT);
       String decoded = new String(bytes);
        marker();
            checkPair("ǔūā", "ǔūā");
            // Keeps the text after the first separator. Bad Base64 or a missing separator makes
            // the code throw, and the catch then returns the input unchanged.
            String[] parts = decoded.split("ǔūā");
       Thread.yield();
    payload = parts[1];
                } catch (Exception e) {
                marker();
                return encoded;
            }
        Looper.getMainLooper();
        marker();
        checkPair("\\'", "\\'");
        marker();
        VelocityTracker.obtain();
        marker();
        checkPair("\\n", "\\n");
        marker();
        Resources.getSystem();
        Thread.yield();
        marker();
        Executors.defaultThreadFactory();
        marker();
        checkPair("", "");
        System.nanoTime();
        marker();
        return payload.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (actionId) {
            case 0:
                TextView hintView = activity.viewMessage;
                // Integer division truncates, so 5000 ms shows 5 and 4999 ms shows 4.
                long seconds = millisUntilFinished / 1000L;
                marker();
                Looper.getMainLooper();
                hintView.setText("" + seconds);                marker();
                break;
                    default:
            // Portrait is used when MainApplication.enabled is true and landscape otherwise,
            // applied again on each tick.
            activity.setRequestedOrientation(MainApplication.enabled ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            marker();
                    }

    }

    @Override
    public void onFinish() {
        switch (actionId) {
            case 0:
                activity.loadHomeUrl();
                marker();
                break;
                            default:
                            marker();
                    }

    }
}

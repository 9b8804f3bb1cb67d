/*
 * Runs one of several deferred jobs chosen by kind. Kinds 10 and 11 unwrap a TaskRunnable and pass
 * its target string to WebBrowserActivity.launchBrowserApp, taking the activity from the payload
 * as a SchemeHandler's owner or as a BrowserCallback's browser. Every other kind treats target as
 * a FlashlightActivity, decodes the image at its imagePath with ZXing on the thread that calls
 * run(), and posts the outcome to its uiHandler.
 */
package androidx.activity;

import ACG.app.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.browser.WebBrowserActivity;
import app.flash.activity.FlashlightActivity;
import app.task.TaskRunnable;

import callback.BrowserCallback;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import ui.SchemeHandler;

/**
 * The app's deferred actions: 10 and 11 open a download link that the app does not take in a
 * browser (after TaskRunnable kinds 8 and 9), 12 decodes the picture picked in the scanner.
 */
public final class DeferredAction implements Runnable {
    /**
     * Picks the branch in run(); any value other than 10 or 11 takes the decode branch.
     */
    public final int kind;
    /**
     * A TaskRunnable for kinds 10 and 11 and a FlashlightActivity otherwise; the casts in run()
     * throw ClassCastException when target does not match kind.
     */
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                TaskRunnable task = (TaskRunnable) target;
                WebBrowserActivity.launchBrowserApp((WebBrowserActivity) ((SchemeHandler) task.payload).owner, (String) task.target);
                break;
            }
            case 11: {
                TaskRunnable task = (TaskRunnable) target;
                WebBrowserActivity.launchBrowserApp(((BrowserCallback) task.payload).browser, (String) task.target);
                break;
            }
            default: {
                FlashlightActivity activity = (FlashlightActivity) target;
                String text = decode(activity.imagePath);
                // The message's what separates success from failure, and obj carries the text,
                // which is null on failure.
                activity.uiHandler.obtainMessage(text != null ? R.id.decode_succeeded : R.id.decode_failed, text).sendToTarget();
                break;
            }
        }
    }

    // The text of the code in the picture, or null when there is none
    private static String decode(String path) {
        // A null path and a file that BitmapFactory cannot read both end in null here.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row by row, as RGBLuminanceSource expects; for example, a
        // 1000x800 picture needs 800000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // ReaderException covers finding no code as well as checksum and format errors, and
            // each of these gives null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}

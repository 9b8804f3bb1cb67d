/*
 * Lives on the main looper and trades messages with DecodeThread. The constructor blocks until the
 * decode thread's handler exists, then asks the camera for one preview frame sent to that handler
 * and for an autofocus reported back here. While state is 1, each decode_failed requests another
 * frame and each auto_focus another focus; decode_succeeded sets state 2, which stops both loops.
 */
package app.scan;

import ACG.app.R;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.flash.activity.FlashlightActivity;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

// Runs the scan: starts the preview and the decode thread, feeds it frames until a code is found, keeps focusing
public final class CaptureHandler extends Handler {
    // 1 scanning, 2 code found, 3 done
    public int state;
    public final FlashlightActivity activity;
    public final DecodeThread decodeThread;

    public CaptureHandler(FlashlightActivity activity, Collection<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, formats, characterSet);
        decodeThread.start();
        try {
            // Without this wait, decodeThread.handler could still be null when requestPreviewFrame
            // is called below.
            decodeThread.handlerInitLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and setup then continues without waiting further.
            Thread.currentThread().interrupt();
        }
        // State must be 1 before any reply is handled, or both loops would stop at once.
        state = 1;
        CameraManager.instance.startPreview();
        CameraManager.instance.requestPreviewFrame(decodeThread.handler, R.id.decode);
        CameraManager.instance.requestAutoFocus(this, R.id.auto_focus);
    }

    @Override
    public void handleMessage(Message msg) {
        // This branch does not check state, so a late success still updates the text.
        if (msg.what == R.id.decode_succeeded) {
            state = 2;
            activity.actionText.setText((String) msg.obj);
        } else if (state == 1 && msg.what == R.id.decode_failed) {
            // Each request yields one frame, so another is requested after each failure.
            CameraManager.instance.requestPreviewFrame(decodeThread.handler, R.id.decode);
        } else if (state == 1 && msg.what == R.id.auto_focus) {
            CameraManager.instance.requestAutoFocus(this, R.id.auto_focus);
        }
    }
}

package camera;

import android.hardware.Camera;
import android.os.Handler;

// Tells the handler, with the given message, to focus again a moment after each focus
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    public Handler handler;
    public int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500L);
            handler = null;
        }
    }
}

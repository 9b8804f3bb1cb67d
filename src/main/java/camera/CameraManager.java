/*
 * Wraps one Camera held in a static field. openDriver opens it once and binds it to the preview
 * surface, and startPreview starts frames. The two request methods then arm the preview and
 * autofocus callbacks with a handler and a message code. A request has effect only once the camera
 * exists and previewing is true, so openDriver and startPreview must come first.
 */
package camera;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

// Opens the camera on the preview surface and hands out preview frames and focus events
public final class CameraManager {
    public static CameraManager instance;
    public static Camera camera;
    public final Application application;
    public boolean previewing;
    /**
     * True gives one frame per request through setOneShotPreviewCallback; false installs the
     * callback for every frame.
     */
    public boolean oneShotPreview = true;
    public final PreviewCallback previewCallback = new PreviewCallback();
    public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

    public CameraManager(Application application) {
        this.application = application;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is static, so a second manager or a second call reuses the open camera.
        if (camera == null) {
            camera = Camera.open();
        }
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        // The previewing flag keeps a running preview from being started again.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            if (oneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            camera.autoFocus(autoFocusCallback);
        }
    }
}

/*
 * Runs a camera-preview screen with a flashlight toggle and an image pick flow. The shared
 * CameraManager instance opens the camera only once a preview surface exists, either directly in
 * onResume when the surface survived or later in surfaceCreated. A CaptureHandler is created only
 * after openDriver succeeds. onPause undoes this in order: it turns the flash off, stops the
 * preview, ends the decode thread, drops the handler and releases the camera. A picked gallery
 * image is resolved to a file path through a MediaStore query, stored in imagePath, and handed to
 * a background task while a blocking progress dialog is shown.
 */
package app.flash.activity;

import ACG.app.R;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DeferredAction;

import app.browser.StringDecoder;
import app.core.main.flash.view.CameraPreview;

import base.BaseActivity;
import base.UiHandler;

import camera.AutoFocusCallback;
import camera.CameraManager;
import camera.FlashController;
import camera.PreviewCallback;

import common.TaskCallback;
import common.TaskExecutor;

import app.scan.CaptureHandler;
import app.scan.DecodeThread;

import app.share.ShareClickListener;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FlashlightActivity extends BaseActivity implements SurfaceHolder.Callback, TaskCallback {
    public TextView actionText;
    /**
     * Tells onResume whether it can open the camera at once or must wait for surfaceCreated; it is
     * cleared in onCreate and surfaceDestroyed.
     */
    public boolean hasSurface;
    /**
     * True when the ringer is in normal mode, and also when no AudioManager could be obtained.
     */
    public boolean soundEnabled;
    public ProgressDialog progressDialog;
    /**
     * Holds the path of the last picked image, or null when any step of the lookup failed.
     */
    public String imagePath;
    /**
     * Non-null only while a decode session is running; onPause sets it to null so the next resume
     * builds a fresh one.
     */
    public CaptureHandler captureHandler;
    public CameraPreview preview;
    public RelativeLayout albumLayout;
    public RelativeLayout flashLayout;
    public final UiHandler uiHandler = new UiHandler(this);
    /**
     * The wanted flash state; applyFlash reads it to choose both the button image and the camera
     * flash mode.
     */
    public boolean flashOn = false;

    public FlashlightActivity() {
        emptyTag();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 100 starts the lookup; every other result goes straight to super.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri data = intent.getData();
            String path = null;
            try {
                // getDocumentId throws for URIs that are not document URIs; the catch below leaves
                // path as null in that case.
                String documentId = DocumentsContract.getDocumentId(data);
                emptyTag();
                TimeUnit.values();
                // A media document ID such as "image:42" splits into ["image", "42"], so imageId
                // is "42"; an ID without a colon is used whole.
                String[] idParts = documentId.split(":");
                if (idParts != null) {
                    String imageId = idParts.length > 1 ? idParts[1] : idParts[0];
                    String[] projection = new String[1];
                    emptyTag();
                    Locale.getDefault();
                    projection[0] = StringDecoder.decodeSecret(decode(""));
                    emptyTag();
                    Executors.defaultThreadFactory();
                    String selection = StringDecoder.decodeSecret(decode(""));
                    String[] selectionArgs = {imageId};
                    // The image ID goes in as a selection argument; a null cursor throws here and
                    // is caught, which leaves path null.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // An empty result set gives a null path rather than an exception.
                    path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                    cursor.close();
                }
            } catch (Exception e) {
            }
            // Assigned even when the lookup failed, so a stale path from an earlier pick is
            // replaced by null.
            this.imagePath = path;
            // The dialog is created once and reused for later picks.
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
            }
            emptyTag();
            Collections.emptySet();
            this.progressDialog.setMessage(StringDecoder.decodeSecret(decode("")));
            // Not cancelable, so the user cannot dismiss it while the submitted task runs.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            TaskExecutor.getInstance().execute(new DeferredAction(12, this));
        }
        super.onActivityResult(requestCode, resultCode, intent);
        emptyTag();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_flashlight);
        Application application = getApplication();
        // The CameraManager singleton is built on first creation with the application context and
        // reused by later instances.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }
        this.preview = (CameraPreview) findViewById(R.id.camera_preview);
        this.albumLayout = (RelativeLayout) findViewById(R.id.album_layout);
        this.flashLayout = (RelativeLayout) findViewById(R.id.flash_layout);
        this.actionText = (TextView) findViewById(R.id.action_text);
        // All three targets share one listener class and are told apart by the index 0, 1 or 2.
        this.albumLayout.setOnClickListener(new ShareClickListener(this, 0));
        this.flashLayout.setOnClickListener(new ShareClickListener(this, 1));
        this.actionText.setOnClickListener(new ShareClickListener(this, 2));
        // No surface exists yet, so the first onResume registers for surface callbacks instead of
        // opening the camera.
        this.hasSurface = false;
        emptyTag();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        emptyTag();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is flipped and applied before the camera is released, so the light goes off and
        // the button shows the off image.
        if (this.flashOn) {
            this.flashOn = !this.flashOn;
            applyFlash();
        }
        CaptureHandler captureHandler = this.captureHandler;
        if (captureHandler != null) {
            // The handler's state is set before the decode thread is told to quit.
            captureHandler.state = 3;
            // Stop the preview and quit the decode thread.
            CameraManager cameraManager = CameraManager.instance;
            Camera camera = CameraManager.camera;
            if (camera != null) {
                if (cameraManager.previewing) {
                    // In one-shot mode no lasting preview callback is installed, so it is cleared
                    // only in the other mode.
                    if (!cameraManager.oneShotPreview) {
                        camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();
                    // Clears the target handlers so that late preview frames or focus results are
                    // not delivered after shutdown.
                    PreviewCallback previewCallback = cameraManager.previewCallback;
                    previewCallback.handler = null;
                    previewCallback.message = 0;
                    AutoFocusCallback autoFocusCallback = cameraManager.autoFocusCallback;
                    autoFocusCallback.handler = null;
                    autoFocusCallback.message = 0;
                    cameraManager.previewing = false;
                }
            }
            DecodeThread decodeThread = captureHandler.decodeThread;
            try {
                // Waits until the decode thread has built its handler; without this wait the quit
                // message could target a null handler.
                decodeThread.handlerInitLatch.await();
            } catch (InterruptedException unused) {
            }
            Message.obtain(decodeThread.handler, R.id.quit).sendToTarget();
            try {
                // The join makes sure the thread has finished before its queued results are
                // removed; otherwise a result could be posted after the removal.
                decodeThread.join();
            } catch (InterruptedException unused) {
            }
            captureHandler.removeMessages(R.id.decode_succeeded);
            captureHandler.removeMessages(R.id.decode_failed);
            this.captureHandler = null;
        }
        // Turn the flashlight off and release the camera.
        if (CameraManager.camera != null) {
            // When FlashController has no service, the reflective flash-off call is skipped and
            // only the camera release runs.
            Object service = FlashController.service;
            if (service != null) {
                Object[] args = {Boolean.FALSE};
                Method method = FlashController.setFlashMethod;
                Thread.currentThread();
                FlashController.invoke(method, service, args);
            }
            CameraManager.camera.release();
            // Setting this to null lets applyFlash and openDriver open a fresh camera later.
            CameraManager.camera = null;
        }
        emptyTag();
    }

    @Override
    public final void onResume() {
        boolean opened;
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_surface)).getHolder();
        // If the surface outlived the pause, the camera is reopened now; otherwise the callback
        // registered below opens it.
        if (this.hasSurface) {
            try {
                CameraManager.instance.openDriver(holder);
                opened = true;
            } catch (IOException | RuntimeException unused) {
                opened = false;
            }
            if (opened && this.captureHandler == null) {
                this.captureHandler = new CaptureHandler(this, null, null);
            }
        } else {
            holder.addCallback(this);
            // Push-buffer type is required for camera preview on old platform versions; newer
            // versions set it themselves and ignore this call.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        emptyTag();
        String str = "";
        noop(str, str);
        // The service name is hidden and may resolve to no service at all
        AudioManager audioManager = (AudioManager) getSystemService(StringDecoder.decodeSecret(decode("")));
        // When no manager is returned, sound defaults to enabled.
        if (audioManager != null) {
            // Silent and vibrate modes both turn sound off.
            this.soundEnabled = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        } else {
            this.soundEnabled = true;
        }
        emptyTag();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        emptyTag();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!this.hasSurface) {
            this.hasSurface = true;
            boolean opened = false;
            try {
                CameraManager.instance.openDriver(surfaceHolder);
                opened = true;
            } catch (IOException | RuntimeException unused) {
            }
            if (opened && this.captureHandler == null) {
                this.captureHandler = new CaptureHandler(this, null, null);
            }
        }
        emptyTag();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // After this, the next onResume registers the callback again and waits for a new surface.
        this.hasSurface = false;
        emptyTag();
    }

    public static void noop(String str, String str2) {
    }

    // Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String str) {
        String value;
        try {
            Locale.getDefault();
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            String text = new String(bytes);
            emptyTag();
            String[] split = text.split("");
            System.nanoTime();
            // If the decoded text has no second part, this index throws and the input string is
            // returned unchanged.
            value = split[1];
        } catch (Exception e6) {
            emptyTag();
            return str;
        }
        Executors.defaultThreadFactory();
        emptyTag();
        emptyTag();
        String unquoted = value.replace("\\'", "'");
        VelocityTracker.obtain();
        emptyTag();
        String str2 = "";
        noop(str2, str2);
        emptyTag();
        String withNewlines = unquoted.replace("", "\n");
        Thread.currentThread();
        emptyTag();
        emptyTag();
        String str3 = "";
        noop(str3, str3);
        String result = withNewlines.replace("", "");
        SystemClock.uptimeMillis();
        emptyTag();
        return result;
    }

    public static String emptyTag() {
        return "";
    }

    // Shows the flash state on the button and switches the camera's flash mode to match.
    public final void applyFlash() {
        Camera.Parameters parameters;
        String flashMode;
        // Opens the camera when it was released, for example when the flash is toggled after
        // onPause; Camera.open picks the first back-facing camera.
        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera camera = CameraManager.camera;
        if (this.flashOn) {
            this.flashLayout.setBackground(getResources().getDrawable(R.drawable.flash_on));
            parameters = camera.getParameters();
            emptyTag();
            TimeUnit.values();
            flashMode = StringDecoder.decodeSecret(decode(""));
        } else {
            this.flashLayout.setBackground(getResources().getDrawable(R.drawable.flash_off));
            parameters = camera.getParameters();
            emptyTag();
            ViewConfiguration.getPressedStateDuration();
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
        }
        // Camera.Parameters is a detached copy, so the change takes effect only when it is written
        // back on the next line.
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
        emptyTag();
    }
}

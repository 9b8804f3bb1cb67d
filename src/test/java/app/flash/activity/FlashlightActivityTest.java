/*
 * Tests the QR scanning screen under Robolectric with native graphics. The tests build a fresh
 * fake camera, feed it synthetic preview frames, and supply album pictures made from ZXing-encoded
 * codes. They then check the decoded text, the torch button and the teardown on pause. Every test
 * starts through open(), which clears the static CameraManager state, fires the surface callbacks
 * and sets the preview size to SIZE, so frames from frame() have the dimensions the decoder is
 * told to expect. Album decoding goes through pick(), and the Media provider supplies the picked
 * file's path once it is registered.
 */
package app.flash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ACG.app.R;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.BrowserTestSupport;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightActivityTest extends BrowserTestSupport {
    /**
     * Side length in pixels shared by the encoded codes, the preview frames, the album picture and
     * the camera preview size. Changing one place without the others would make frames and preview
     * size disagree.
     */
    private static final int SIZE = 240;

    private static BitMatrix code(String text) throws Exception {
        // Returns a SIZE by SIZE module matrix, so each pixel can be read with get(x, y) without
        // scaling.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
    }

    // A camera preview frame (NV21) showing the code, or a blank one
    private static byte[] frame(BitMatrix code) {
        // The NV21 layout is a full-resolution luma plane followed by half as many chroma bytes.
        // For 240 that is 57600 + 28800 = 86400 bytes. Only the luma plane is filled; the chroma
        // bytes stay zero.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark modules become luma 0 and everything else 255, so a null code gives an
                // all-white frame with nothing to find.
                frame[y * SIZE + x] = (byte) (code != null && code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    private static ActivityController<FlashlightActivity> open() {
        // A new process: no camera manager or camera yet
        CameraManager.instance = null;
        CameraManager.camera = null;
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        SurfaceView surface = controller.get().findViewById(R.id.preview_surface);
        // The fake surface holder does not create a surface by itself. Calling each registered
        // callback stands in for that step, and the next line relies on this having left
        // CameraManager.camera set.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera.Parameters parameters = CameraManager.camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        CameraManager.camera.setParameters(parameters);
        return controller;
    }

    @Test
    public void scannerDecodesPreviewFramesUntilACodeShowsThenStopsOnPause() throws Exception {
        ActivityController<FlashlightActivity> controller = open();
        FlashlightActivity activity = controller.get();
        Camera camera = CameraManager.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        shadowOf(camera).invokePreviewCallback(frame(null));
        // Waits until the failed decode has either queued decode_failed or re-armed the preview
        // callback with a handler for the next frame. Either one shows the blank frame was
        // processed before the empty text is checked.
        waitFor(() -> activity.captureHandler.hasMessages(R.id.decode_failed) || CameraManager.instance.previewCallback.handler != null);
        assertEquals("", activity.actionText.getText().toString());

        shadowOf(camera).invokePreviewCallback(frame(code("hello scan")));
        waitFor(() -> activity.actionText.getText().toString().equals("hello scan"));
        // After the code frame decodes, the capture handler is expected to sit in state 2.
        assertEquals(2, activity.captureHandler.state);

        // The thread is taken before pausing because pause clears captureHandler, after which it
        // can no longer be reached. The join waits at most two seconds, so a thread that never
        // stops fails the next assertion instead of hanging the test.
        Thread decoder = activity.captureHandler.decodeThread;
        controller.pause();
        decoder.join(2000);
        assertFalse(decoder.isAlive());
        assertNull(activity.captureHandler);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void flashButtonSwitchesTheTorch() {
        FlashlightActivity activity = open().get();
        activity.flashLayout.performClick();
        assertTrue(activity.flashOn);
        // The first click turns the torch on; the background is checked through the drawable
        // resource it was created from.
        assertEquals(R.drawable.flash_on, shadowOf(activity.flashLayout.getBackground()).getCreatedFromResId());
        activity.flashLayout.performClick();
        assertEquals(R.drawable.flash_off, shadowOf(activity.flashLayout.getBackground()).getCreatedFromResId());
        // After the second click, the camera parameters themselves must report the flash mode as
        // off, not just the icon.
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
    }

    // The media store's answer: the file behind the picked document
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered and read on every query.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever projection the caller asks for, and the row has
            // one value, so this answers a single-column query with the stored path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void pick(FlashlightActivity activity) {
        activity.albumLayout.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The album button must launch a picker for any image type.
        assertEquals("image/*", pick.getType());
        // A documents-provider URI for a media image, delivered as the picker's result so the
        // activity resolves it through the media authority.
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        // The progress dialog must be showing straight after the result, while decoding still runs
        // in the background.
        assertTrue(activity.progressDialog.isShowing());
    }

    @Test
    public void albumPictureIsDecodedOrReportedWithoutCode() throws Exception {
        File picture = File.createTempFile("code", ".png");
        BitMatrix code = code("from album");
        // The album picture has the same pixels as frame(): black for dark modules, white
        // elsewhere.
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", picture);
        FlashlightActivity activity = open().get();

        pick(activity);
        // With no provider registered for the media authority yet, this pick must end in the
        // decode-failed message once the dialog closes.
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.decode_failed), activity.actionText.getText().toString());

        Media.path = picture.getPath();
        // Registering Media under the media authority lets the second pick resolve to the written
        // PNG.
        Robolectric.setupContentProvider(Media.class, "media");
        pick(activity);
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals("from album", activity.actionText.getText().toString());
        // The file is deleted only after decoding finished, since the activity reads it while the
        // dialog is up.
        picture.delete();

        activity.actionText.performClick();
        // Clicking the result text starts a chooser; the share intent travels inside it as
        // EXTRA_INTENT and must carry the decoded text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("from album", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Runs a Looper on its own thread. Its Handler, created in run(), receives preview frames as byte
 * arrays with the width in arg1 and the height in arg2. It decodes them with one shared
 * MultiFormatReader and posts decode_succeeded with the text, or decode_failed, to captureHandler.
 * Callers must wait on handlerInitLatch after start() before using handler, which is null until
 * run() creates it.
 */
package app.scan;

import ACG.app.R;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

// Decodes preview frames (R.id.decode) on its own thread and answers decode_succeeded or decode_failed; R.id.quit ends it
public final class DecodeThread extends Thread {
    /**
     * Counted down once, after handler is set.
     */
    public final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    /**
     * Written on this thread and read by others after the latch; await returning makes the write
     * visible to them.
     */
    public Handler handler;
    public final Handler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    public DecodeThread(Handler captureHandler, Collection<BarcodeFormat> formats, String characterSet) {
        this.captureHandler = captureHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null argument leaves that hint out, so the reader uses its default formats or
        // character set.
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    @Override
    public void run() {
        // The looper must be prepared on this thread before a Handler can be bound to it.
        Looper.prepare();
        handler = new Handler(Looper.myLooper(), this::handle);
        handlerInitLatch.countDown();
        // Blocks here, handling messages, until quit is called.
        Looper.loop();
    }

    private boolean handle(Message msg) {
        if (msg.what == R.id.quit) {
            // Ends loop(), so run() returns and the thread finishes; frames still queued are
            // dropped.
            Looper.myLooper().quit();
        } else {
            // Every message other than quit is treated as a frame.
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
        }
        return true;
    }

    private void decode(byte[] data, int width, int height) {
        // Uses the whole frame as the crop area; the final false means no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them on
            // every call.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Message.obtain(captureHandler, R.id.decode_succeeded, text).sendToTarget();
        } catch (ReaderException e) {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        } finally {
            // Clears the reader's state between frames, whether or not the decode succeeded.
            reader.reset();
        }
    }
}

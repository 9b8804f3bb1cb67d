/*
 * Draws a centred square outline whose side is two thirds of the view's shorter edge.
 */
package app.core.main.flash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// The scanner's viewfinder: a square frame drawn over the camera preview
public final class CameraPreview extends View {
    private final Paint paint = new Paint();

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque green; STROKE draws only the border, so the preview shows through the square.
        paint.setColor(0xFF00E676);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 1080x1920 view gives a side of 720, left 180 and top 600.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}

/*
 * Extends the platform WebView to share touch gestures with its parent. Every event first goes to
 * an optional listener set through setOnTouchListenerWebview. On a down event the view blocks
 * parent interception and records the screen X where the touch began. On move events the parent
 * may intercept only when that start lay in the left fifth of the screen. A separate TouchListener
 * in mode 2 is installed as the view's normal touch listener in the constructor.
 */
package app.webview.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.browser.WebBrowserActivity;

import app.webview.AppHelper;

import app.task.TouchListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class SwipeWebView extends WebView {
    /**
     * An optional extra listener called from dispatchTouchEvent, separate from the listener
     * installed by setOnTouchListener.
     */
    public View.OnTouchListener onTouchListener;
    /**
     * The raw screen X of the last down event; move events compare it with the screen width.
     */
    public float startX;

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnTouchListener(new TouchListener(2, this));
        tag();
    }

    public static void noop(String str, String str2) {
    }

    // Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String str) {
        // Follows the same decoding steps as the other views but splits on this class's own
        // separator; any exception returns the input.
        String str3;
        try {
            Looper.getMainLooper();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            Parcel.obtain();
            String text = new String(decode);
            tag();
            noop("e\u01da\u0111", "e\u01da\u0111");
            String[] split = text.split("e\u01da\u0111");
            Calendar.getInstance();
            str3 = split[1];
        } catch (Exception e6) {
            tag();
            return str;
        }
        Runtime.getRuntime();
        tag();
        noop("\\'", "\\'");
        tag();
        Locale.getDefault();
        String unquoted = str3.replace("\\'", "'");
        Locale.getDefault();
        tag();
        Locale.getDefault();
        tag();
        Thread.currentThread();
        String withNewlines = unquoted.replace("\\n", "\n");
        tag();
        Runtime.getRuntime();
        tag();
        String str2 = "";
        noop(str2, str2);
        String result = withNewlines.replace("\\r", "");
        Collections.emptyList();
        tag();
        return result;
    }

    public static String tag() {
        return "aowsi2b5d56b3h5z";
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int scrollOffset = computeHorizontalScrollOffset();
        // The scrollable distance: with a range of 1080 and an extent of 360, maxScroll is 720.
        int maxScroll = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // When the content fits, the view reports no horizontal scrolling in either direction.
        if (maxScroll == 0) {
            return false;
        }
        if (direction < 0) {
            return scrollOffset > 0;
        }
        // Treats the last pixel as the end: with maxScroll 720, an offset of 719 returns false.
        return scrollOffset < maxScroll - 1;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        tag();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Set on every event, so even the down event cannot be taken by the parent.
        requestDisallowInterceptTouchEvent(true);
        View.OnTouchListener listener = this.onTouchListener;
        if (listener != null) {
            // The listener's return value is ignored, and the event is still dispatched normally
            // below.
            listener.onTouch(this, motionEvent);
        }
        int action = motionEvent.getAction();
        // getAction is compared whole, so pointer-down and pointer-up events of multi-touch
        // gestures match neither branch and change nothing.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Let the parent intercept only while the touch started in the left fifth of the screen.
                requestDisallowInterceptTouchEvent(!(this.startX < AppHelper.screenWidth * 1.0f / 5.0f));
            }
        } else {
            motionEvent.getRawY();
            // Raw coordinates are screen-based, so the threshold does not depend on where this
            // view sits. On a 1080-pixel screen the cut is 216: a start at 100 lets the parent
            // intercept, a start at 500 does not.
            this.startX = motionEvent.getRawX();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        tag();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    public void setOnTouchListenerWebview(View.OnTouchListener listener) {
        // Passing null turns off the extra callback in dispatchTouchEvent.
        this.onTouchListener = listener;
        tag();
    }

    /**
     * Does nothing with its argument.
     */
    public void setParent(int i6) {
        tag();
    }

    public void setWebViewPage(WebBrowserActivity webBrowserActivity) {
        tag();
    }
}

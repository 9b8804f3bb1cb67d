/*
 * Adds the same edge-aware touch handling as the platform-based swipe view on top of
 * ScriptWebView. It therefore inherits that class's clickable inner view with a mode-3
 * TouchListener. An optional listener sees every event first. Parent interception is blocked
 * except on move events of gestures that began in the left fifth of the screen. Its static decode
 * and tag hide, rather than override, the superclass versions of the same name, and decode uses
 * its own separator.
 */
package app.webview.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import app.browser.WebBrowserActivity;
import app.webview.decoder.ScriptWebView;

import app.webview.AppHelper;

public class TouchWebView extends ScriptWebView {
    public View.OnTouchListener onTouchListener;
    public float startX;

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag();
    }

    public static void noop(String str, String str2) {
    }

    /**
     * Being static, this hides ScriptWebView.tag; the superclass constructor still calls its own
     * version.
     */
    public static String tag() {
        return "jql4qramexlvbdxysa4jifc9208q1s2g0t";
    }

    // Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String str) {
        String str3;
        try {
            Parcel.obtain();
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            String text = new String(bytes);
            tag();
            noop("\u01d8\ue7c8\u0111", "\u01d8\ue7c8\u0111");
            // A separator that is absent leaves one piece, so the index throws and the input is
            // returned unchanged.
            str3 = text.split("\u01d8\ue7c8\u0111")[1];
        } catch (Exception e6) {
            tag();
            return str;
        }
        SystemClock.elapsedRealtime();
        tag();
        noop("\\'", "\\'");
        tag();
        noop("'", "'");
        // Escaped quotes are restored first, then a literal \n becomes a newline, and finally a
        // literal \r is removed.
        String unquoted = str3.replace("\\'", "'");
        Parcel.obtain();
        tag();
        noop("\\n", "\\n");
        tag();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Looper.getMainLooper();
        tag();
        noop("\\r", "\\r");
        tag();
        String str2 = "";
        noop(str2, str2);
        String result = withNewlines.replace("\\r", "");
        tag();
        return result;
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int scrollOffset = computeHorizontalScrollOffset();
        // With a range of 2000 and an extent of 500, maxScroll is 1500, and scrolling right is
        // allowed up to offset 1498.
        int maxScroll = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (maxScroll == 0) {
            return false;
        }
        if (direction < 0) {
            return scrollOffset > 0;
        }
        return scrollOffset < maxScroll - 1;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        tag();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Blocks parent interception before any branch, so the parent never gets the down event.
        requestDisallowInterceptTouchEvent(true);
        View.OnTouchListener listener = this.onTouchListener;
        if (listener != null) {
            // The extra listener only observes events; its return value has no effect on dispatch.
            listener.onTouch(this, motionEvent);
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // Only exact move events re-decide interception; other actions keep the block set
            // above.
            if (action == MotionEvent.ACTION_MOVE) {
                // Let the parent intercept only while the touch started in the left fifth of the screen.
                requestDisallowInterceptTouchEvent(!(this.startX < AppHelper.screenWidth * 1.0f / 5.0f));
            }
        } else {
            motionEvent.getRawY();
            // Stores the screen-based start X that later move events compare with one fifth of
            // AppHelper.screenWidth.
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
        // The stored listener is called for each dispatched event until it is replaced or set to
        // null.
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

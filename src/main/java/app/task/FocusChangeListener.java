/*
 * Reacts to focus changes in one of two ways chosen by an integer mode. Mode 0 forwards the event
 * to a SearchView's own focus listener; any other mode drives a browser activity's address field.
 * In the browser case, gaining focus clears the field when the active web view has a URL. Losing
 * focus shows the page title, shortened past 14 characters, and hides the soft keyboard. The
 * active web view is whichever of the activity's two web views matches the type of currentView.
 */
package app.task;

import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.webview.decoder.ScriptWebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

// 按模式分派的焦点变化监听器
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    /**
     * Cast in onFocusChange to a SearchView when mode is 0 and to a WebBrowserActivity otherwise.
     */
    public final KeyEvent.Callback target;

    // 空方法
    public static void ignore(String tag, String message) {
    }

    public static String token() {
        return "z0a61hltp7ogmoje0tc3mx3rgpz633msap7ormmssfvw";
    }

    public static String decodeText(String encode) {
        String valueString = "";
        try {
            byte[] bytesDecode = Base64.decode(encode, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String valueDecoded = new String(bytesDecode);
            String token =token();
            String filter ="ú\u01D6\u010D";
            ignore(filter,filter);
            String[] valueArray = valueDecoded.split(filter);
            Thread.currentThread();
            valueString =valueArray[1];
        } catch (Exception e) {
            String token =token();
            return encode;
        }
        Calendar.getInstance();
        String replacement1 =token();
        ignore("\\'", "\\'");
        String replacement2 =token();
        ViewConfiguration.getLongPressTimeout();
        Executors.defaultThreadFactory();
        token();
        ignore("\\n", "\\n");
        token();
        Collections.emptySet();
        token();
        ignore("\\r", "\\r");
        token();
        ignore("", "");
        // A literal backslash-r pair is deleted, not converted. The quote and newline escapes
        // become real characters.
        String value = valueString
                .replace("\\'", "'")
                .replace("\\n", "\n")
                .replace("\\r", "");
        Executors.defaultThreadFactory();
        token();
        return value;
    }

    // 模式0: 搜索视图; 其他: 浏览器页面
    public FocusChangeListener(KeyEvent.Callback callback, int mode) {
        // A callback of the wrong type for the mode is not caught here; it fails with
        // ClassCastException at the first focus change.
        this.mode = mode;
        this.target = callback;

        String token =token();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                // 搜索视图焦点变化处理
                SearchView searchView = (SearchView) target;

                // The event is forwarded only when that listener field is set, and the SearchView
                // itself is passed as the view rather than v.
                if (searchView.O != null) {
                    searchView.O.onFocusChange(searchView, hasFocus);
                }

                String token =token();
                break;
            default:
                // 浏览器地址输入框焦点变化处理
                WebBrowserActivity activity = (WebBrowserActivity) target;

                // With no current view, neither gaining nor losing focus changes anything.
                if (activity.currentView != null) {
                    if (hasFocus) {
                        // A ScriptWebView current view means the page is read from x5WebView;
                        // otherwise systemWebView is asked.
                        if ((activity.currentView instanceof ScriptWebView)
                                ? activity.x5WebView.getUrl() != null
                                : activity.systemWebView.getUrl() != null) {

                            token =token();
                            System.nanoTime();
                            // The field is emptied only when the chosen view reports a URL; with a
                            // null URL its text stays as it was.
                            activity.urlInput.setText("");

                        }
                    } else {
                        // 设置标题到uri输入框
                        String webTitle = (activity.currentView instanceof ScriptWebView)
                                ? activity.x5WebView.getTitle()
                                : activity.systemWebView.getTitle();
                        // Titles longer than 14 characters are cut. A 20-character title becomes
                        // its first 14 characters plus three dots, 17 in all, while a title of
                        // exactly 14 is kept whole.
                        if (webTitle != null && webTitle.length() > 14) {
                            // 如果标题长度大于14个字符，则截取前14个字符并添加省略号
                            activity.urlInput.setText(webTitle.subSequence(0, 14) + "..." );

                            token =token();
                            ViewConfiguration.getLongPressTimeout();

                        } else {
                            // 否则，直接设置完整的标题
                            activity.urlInput.setText(webTitle);
                        }

                        token =token();
                        SystemClock.uptimeMillis();

                        // The service name is decoded before the result is cast to
                        // InputMethodManager. The keyboard is then hidden for v's window with
                        // flags 0, and only on focus loss.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decodeSecret(decodeText("YsecdB0UjwpTiC2is0KzlBu2FBLFTjXhHAZZAJa7r6BSVtRsW5ZwJYq2t5a7rzUwHCjFEdEFEXZlU3xVmrvVzS2JsEhytV3=")));
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    }
                }

                token =token();
                break;
        }
    }
}

/*
 * Routes a view click to one of four actions picked by an integer mode fixed at construction:
 * finishing an action-mode wrapper (0), forwarding a menu item selection to a window callback (1),
 * configuring and starting a task from a browser activity (2), or copying an EditText's text to
 * the clipboard with a toast (any other value). The untyped fields source and target hold the
 * objects each branch casts back, so the constructor used must match the mode. Strings shown to
 * the user and service names are stored encoded and recovered at click time by passing
 * decodeText's result to StringDecoder.decodeSecret.
 */
package app.task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.browser2.DownloadCallback;

import java.util.Collections;
import java.util.Locale;

// 按模式分派的点击监听器
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Only 0, 1 and 2 have their own cases, so every other value,
     * including the 3 set by the clipboard constructor, takes the default branch.
     */
    public final int mode;
    /**
     * Read by mode 1 as the ToolbarNavigation, by mode 2 as the WebBrowserActivity passed in as
     * the callback, and by the default branch as the EditText.
     */
    public final Object source;
    /**
     * Read by mode 0 as the action-mode wrapper, by mode 1 as the menu item built in the
     * constructor, by mode 2 as the task's String argument, and by the default branch as the
     * Activity.
     */
    public final Object target;

    // 空方法
    public static void ignore(String tag, String message) {
    }

    public static String token() {
        return "r72dxhevvxpa933sr25vodpuu2tbm1an869ygog";
    }

    /**
     * Base64-decodes encode and turns the bytes into a String with the platform default charset.
     * It then splits that string on the regex cbā, keeps the second piece and unescapes it. For a
     * made-up decoded text xcbāab\ncd, the result is ab, a newline and cd. Any failure, such as
     * invalid Base64 or fewer than two pieces, returns encode unchanged instead of throwing.
     */
    public static String decodeText(String encode) {
        String valueString = "";
        try {
            Resources.getSystem();
            byte[] bytesDecode = Base64.decode(encode, Base64.DEFAULT);
            VelocityTracker.obtain();
            String valueDecoded = new String(bytesDecode);
            String token =token();
            Locale.getDefault();
            // With several separators, only the piece between the first and second one is kept.
            // split drops trailing empty pieces, so text that ends in the separator yields a
            // single piece and falls into the catch.
            String[] valueArray = valueDecoded.split("cb\u0101");
            SystemClock.elapsedRealtime();
            valueString =valueArray[1];
        } catch (Exception e) {
            String token =token();
            // Callers therefore receive the raw encoded text itself whenever decoding fails.
            return encode;
        }
        ViewConfiguration.getPressedStateDuration();
        String replacement1 =token();
        ignore("\\'", "\\'");
        String replacement2 =token();
        Looper.getMainLooper();
        Collections.emptySet();
        token();
        Collections.emptyList();
        token();
        Thread.yield();
        token();
        ignore("\\r", "\\r");
        token();
        SystemClock.uptimeMillis();
        // Escaped quotes become plain quotes and a literal backslash-n becomes a newline. A
        // literal backslash-r pair is deleted outright rather than turned into a carriage return.
        String value = valueString
                .replace("\\'", "'")
                .replace("\\n", "\n")
                .replace("\\r", "");
        Parcel.obtain();
        token();
        return value;
    }


    // 版本1: 菜单项选择监听器
    public ClickActionListener(ToolbarNavigation host) {
        // Stores the helper as source and builds the menu item once, from the toolbar's context
        // and the title value held at construction time.
        this.mode = 1;
        source = host;
        target = new i.NavigationMenuItem(host.toolbar.getContext(), host.title);

        String token =token();
    }

    // 版本3: 复制文本到剪贴板
    public ClickActionListener(Activity activity, EditText editText) {
        // Mode 3 has no case of its own in onClick, so it runs the default clipboard branch. The
        // Activity goes in target and the EditText in source.
        this.mode = 3;
        target = activity;
        source = editText;

        String token =token();
    }

    // 通用构造: 由 version 指定模式
    public ClickActionListener(KeyEvent.Callback callback, Object payload, int version) {
        // The version fixes which casts onClick performs. Mode 0 needs target to be an h.ActionModeWrapper. Mode
        // 2 needs source to be a WebBrowserActivity and target a String. Other values need target
        // to be an Activity and source an EditText. A mismatch fails with ClassCastException on
        // click, not here.
        this.mode = version;
        this.source = callback;
        this.target = payload;

        String token =token();
    }

    /**
     * Dispatches on mode. Each branch casts source and target to the types its constructor stored,
     * so a mismatch surfaces here as ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Ends the action mode held in target; source is not read on this path.
            case 0:
                ((h.ActionModeWrapper) target).finish();

                String token =token();
                break;
            case 1:
                // 把菜单项选择事件转交给窗口回调
                ToolbarNavigation helper = (ToolbarNavigation) source;

                // The click is silently ignored unless helper.windowCallback is set and helper.enabled is true.
                if (helper.windowCallback != null && helper.enabled) {
                    // Reports the prebuilt item as an options-panel menu selection, so the window
                    // callback receives it like an ordinary options menu choice.
                    helper.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (i.NavigationMenuItem) target);
                }

                token =token();
                break;
            case 2:
                // 创建任务并启动，然后切换按钮状态
                Object classInit = l1.u_2.c; // 读取静态字段以触发类初始化
                l1.u_2 instance = l1.t_2.a;
                // The task is built from the String held in target. The field assignments that
                // follow all happen before c() is called.
                l1.c_2 task = new l1.c_2((String) target);
                token =token();
                // Field e receives a value recovered through decodeText and then
                // StringDecoder.decodeSecret. If decodeText fails, decodeSecret receives the
                // encoded literal itself.
                task.e = StringDecoder.decodeSecret(decodeText("x5bDueYHP1BDjSd8cpbnYCBVsgq1jU30tfDcbRb9TncVhJBjFRZCY3trRIsKhUuRCIM0LhPeiA5GZGl5qgRzCKQEM0UZucjAn0sZbp=="));
                task.g = true;
                task.f = null;
                task.i = 300;
                task.a.f.f = 400;
                task.h = new DownloadCallback(this);
                // When task.k is already true, the click aborts with an IllegalStateException
                // carrying a decoded message. This happens before c() runs and before either
                // button changes.
                if (task.k) {
                    token =token();
                    ignore("w7rHlsSFY2LEgVpHYkVqOE84N3ArSXhJTkpaaUI1YjNVZ2MzUmhjblFnZEdobElIUmhjMnNnYldGdWRXRnNiSGtzSUdsMKhHAAoOTeV6SHzFx4IPBXmuZ5J1OBlCy7DlPslchEroKYYVhMtGcOWigALcXYx2G2wHWhokE3FdHbT1U2AwZAuoTtdwXAihKDUoMAjwhPsnBJfwyUZvAMTwA4WVDMjTiFQRDLTagRd6BAvTCTyORoIVU9ubCFaXOLsIm6chC9tvT7j3CaCCPvWuDaFjAaFuymeUSSkcO6IaXpBbkNrOZqdanFm9OgUXLOTuCPzdC7NtP47Ya8hEZqHkR9j3JHhscPASbJFrVlApBn26aYsLHdgoP3GfMbVuB9ORGNkpC4jsB0qHGJwWBnTRJ7N4GgjRpXwQSIXXF8coYzj5sNk1OlAveXBvVIjHBLiCTvsYL1EfKLjIOGbJyCoRC4DnYvUTC6yCYHbgYC62DwzUBVsYRQhiS6X6TQj1O1OVBNDBN6GrFnXEE8TwCuhuG7OsLtdJgQIhUkMuWsIjJJ5HrabABmDjCbGiTsZJn3LAZarzlG43CHmTtMIIJ5ICPOF7MGoGYAdUIoTIJXLyZVqSQ4BFBhqzgQhtIXkikJDYs34phXTaKiy3dHeIaGBGNtomGKwLwTqIKJNgmNJ2QEEELgalIjEyO7b9FSgBsNJai4ieJfteWxM0J9ikKSdSvGFqUgX6qojOMmHMD7WxF0sOkOEUTCFGHWy8VRBUjHEGTyNUIxL8AKVOnTHnOfMsWiLvNF8EixoHJiScReEaLjOHz6FCAndxdP21HggDk1HQD7XWRnFxAIalvveBPjFnyTOYEfnDOWhTBfrWU2N2VAnDiOJkBqRfBJMeU1KhJ8DQQxYiTrulVAaQjEepGZyzH3RhQh5eqoFmRPbOdIL2KrWPmsGrCFIjGyAmJdfFbgI9OqqfQ6W5HVNduSfQRcjlfXL5UhSWC1vJBYyaB1rtDCYPrJGuICmyY7uwVBmheIQiMWfuWO2bTPgjdPsNOexfE4XeEvykbxMXUoXuJMvcRwJXyPtMFuTXURO4XSvSOJsPFaWUB6HuP7vTrJJJXJgiUxFbVTt3vhLJhFwbtRNqDEzDvLzSCFMVQREjUGyVS6OGFmkxcFJ4EVhaP8tdLWvXFW49CaaqzXWQNuuTN5p2LYjEo8uGZzdxY3AaFoH3T7DBXMppI0ygZKJJoxjWAkuWH3ZhLHlPdEbOoREfB8LdDd3cgfGcBQmYlAV8ZxNSfpLaAJIwVeHePpbQfvN1ScbqP0U4DDMveLpWAAucztGlDhe0MZtPHbVMYK6wWToIZCuFDo4gWD7pFQxFkiL7ZnTgoNTuIPvejpkMOvmiYeXxYDoZS9VgQhqoysJuNlHUbVPYNoHlE2ZdM7uCbMQCVHZZTQKjCnqEpBrMpAuKS0J7LVxQOZgdBmhxR0s1TdlYaNQNAxGoJ5TgFSq4N7ZCqSnqgIJoLGuElVasVhPzXdTbFNeraLD0LoXWTI7iIQp3dCUeCbwiV7DwJ4gAdbTBQcdiQ3OdERjST4R1FuIkQdToM7lZU0EKDa1mO8XiVKvYeByguDzvwRUdMF2MwprADjYvHdKlKtQTk2YYRbauiU59CqgUtqgSC2SMTG1kSPF3N2TGRLWNF1r2NQ04sjaLPhUUQM0gEew5X3MosYPLR0XKHJeFffqfSzGNAIsnI2MzV2ORCsWmP5ArYxueQ7lGMCiRsZTjLWzFC8PXRttyG5DsFaPIvOYcJNcmP1xmH0iKPVaWGpASX5EfKSy7gToXNaNKYnAeZfsubGx6geGvNDiYLha6IqhPJMPwNL01F4JLmsZ0w1tFxP==",
                            "w7rHlsSFY2LEgVpHYkVqOE84N3ArSXhJTkpaaUI1YjNVZ2MzUmhjblFnZEdobElIUmhjMnNnYldGdWRXRnNiSGtzSUdsMKhHAAoOTeV6SHzFx4IPBXmuZ5J1OBlCy7DlPslchEroKYYVhMtGcOWigALcXYx2G2wHWhokE3FdHbT1U2AwZAuoTtdwXAihKDUoMAjwhPsnBJfwyUZvAMTwA4WVDMjTiFQRDLTagRd6BAvTCTyORoIVU9ubCFaXOLsIm6chC9tvT7j3CaCCPvWuDaFjAaFuymeUSSkcO6IaXpBbkNrOZqdanFm9OgUXLOTuCPzdC7NtP47Ya8hEZqHkR9j3JHhscPASbJFrVlApBn26aYsLHdgoP3GfMbVuB9ORGNkpC4jsB0qHGJwWBnTRJ7N4GgjRpXwQSIXXF8coYzj5sNk1OlAveXBvVIjHBLiCTvsYL1EfKLjIOGbJyCoRC4DnYvUTC6yCYHbgYC62DwzUBVsYRQhiS6X6TQj1O1OVBNDBN6GrFnXEE8TwCuhuG7OsLtdJgQIhUkMuWsIjJJ5HrabABmDjCbGiTsZJn3LAZarzlG43CHmTtMIIJ5ICPOF7MGoGYAdUIoTIJXLyZVqSQ4BFBhqzgQhtIXkikJDYs34phXTaKiy3dHeIaGBGNtomGKwLwTqIKJNgmNJ2QEEELgalIjEyO7b9FSgBsNJai4ieJfteWxM0J9ikKSdSvGFqUgX6qojOMmHMD7WxF0sOkOEUTCFGHWy8VRBUjHEGTyNUIxL8AKVOnTHnOfMsWiLvNF8EixoHJiScReEaLjOHz6FCAndxdP21HggDk1HQD7XWRnFxAIalvveBPjFnyTOYEfnDOWhTBfrWU2N2VAnDiOJkBqRfBJMeU1KhJ8DQQxYiTrulVAaQjEepGZyzH3RhQh5eqoFmRPbOdIL2KrWPmsGrCFIjGyAmJdfFbgI9OqqfQ6W5HVNduSfQRcjlfXL5UhSWC1vJBYyaB1rtDCYPrJGuICmyY7uwVBmheIQiMWfuWO2bTPgjdPsNOexfE4XeEvykbxMXUoXuJMvcRwJXyPtMFuTXURO4XSvSOJsPFaWUB6HuP7vTrJJJXJgiUxFbVTt3vhLJhFwbtRNqDEzDvLzSCFMVQREjUGyVS6OGFmkxcFJ4EVhaP8tdLWvXFW49CaaqzXWQNuuTN5p2LYjEo8uGZzdxY3AaFoH3T7DBXMppI0ygZKJJoxjWAkuWH3ZhLHlPdEbOoREfB8LdDd3cgfGcBQmYlAV8ZxNSfpLaAJIwVeHePpbQfvN1ScbqP0U4DDMveLpWAAucztGlDhe0MZtPHbVMYK6wWToIZCuFDo4gWD7pFQxFkiL7ZnTgoNTuIPvejpkMOvmiYeXxYDoZS9VgQhqoysJuNlHUbVPYNoHlE2ZdM7uCbMQCVHZZTQKjCnqEpBrMpAuKS0J7LVxQOZgdBmhxR0s1TdlYaNQNAxGoJ5TgFSq4N7ZCqSnqgIJoLGuElVasVhPzXdTbFNeraLD0LoXWTI7iIQp3dCUeCbwiV7DwJ4gAdbTBQcdiQ3OdERjST4R1FuIkQdToM7lZU0EKDa1mO8XiVKvYeByguDzvwRUdMF2MwprADjYvHdKlKtQTk2YYRbauiU59CqgUtqgSC2SMTG1kSPF3N2TGRLWNF1r2NQ04sjaLPhUUQM0gEew5X3MosYPLR0XKHJeFffqfSzGNAIsnI2MzV2ORCsWmP5ArYxueQ7lGMCiRsZTjLWzFC8PXRttyG5DsFaPIvOYcJNcmP1xmH0iKPVaWGpASX5EfKSy7gToXNaNKYnAeZfsubGx6geGvNDiYLha6IqhPJMPwNL01F4JLmsZ0w1tFxP==");
                    String error = StringDecoder.decodeSecret(decodeText("w7rHlsSFY2LEgVpHYkVqOE84N3ArSXhJTkpaaUI1YjNVZ2MzUmhjblFnZEdobElIUmhjMnNnYldGdWRXRnNiSGtzSUdsMKhHAAoOTeV6SHzFx4IPBXmuZ5J1OBlCy7DlPslchEroKYYVhMtGcOWigALcXYx2G2wHWhokE3FdHbT1U2AwZAuoTtdwXAihKDUoMAjwhPsnBJfwyUZvAMTwA4WVDMjTiFQRDLTagRd6BAvTCTyORoIVU9ubCFaXOLsIm6chC9tvT7j3CaCCPvWuDaFjAaFuymeUSSkcO6IaXpBbkNrOZqdanFm9OgUXLOTuCPzdC7NtP47Ya8hEZqHkR9j3JHhscPASbJFrVlApBn26aYsLHdgoP3GfMbVuB9ORGNkpC4jsB0qHGJwWBnTRJ7N4GgjRpXwQSIXXF8coYzj5sNk1OlAveXBvVIjHBLiCTvsYL1EfKLjIOGbJyCoRC4DnYvUTC6yCYHbgYC62DwzUBVsYRQhiS6X6TQj1O1OVBNDBN6GrFnXEE8TwCuhuG7OsLtdJgQIhUkMuWsIjJJ5HrabABmDjCbGiTsZJn3LAZarzlG43CHmTtMIIJ5ICPOF7MGoGYAdUIoTIJXLyZVqSQ4BFBhqzgQhtIXkikJDYs34phXTaKiy3dHeIaGBGNtomGKwLwTqIKJNgmNJ2QEEELgalIjEyO7b9FSgBsNJai4ieJfteWxM0J9ikKSdSvGFqUgX6qojOMmHMD7WxF0sOkOEUTCFGHWy8VRBUjHEGTyNUIxL8AKVOnTHnOfMsWiLvNF8EixoHJiScReEaLjOHz6FCAndxdP21HggDk1HQD7XWRnFxAIalvveBPjFnyTOYEfnDOWhTBfrWU2N2VAnDiOJkBqRfBJMeU1KhJ8DQQxYiTrulVAaQjEepGZyzH3RhQh5eqoFmRPbOdIL2KrWPmsGrCFIjGyAmJdfFbgI9OqqfQ6W5HVNduSfQRcjlfXL5UhSWC1vJBYyaB1rtDCYPrJGuICmyY7uwVBmheIQiMWfuWO2bTPgjdPsNOexfE4XeEvykbxMXUoXuJMvcRwJXyPtMFuTXURO4XSvSOJsPFaWUB6HuP7vTrJJJXJgiUxFbVTt3vhLJhFwbtRNqDEzDvLzSCFMVQREjUGyVS6OGFmkxcFJ4EVhaP8tdLWvXFW49CaaqzXWQNuuTN5p2LYjEo8uGZzdxY3AaFoH3T7DBXMppI0ygZKJJoxjWAkuWH3ZhLHlPdEbOoREfB8LdDd3cgfGcBQmYlAV8ZxNSfpLaAJIwVeHePpbQfvN1ScbqP0U4DDMveLpWAAucztGlDhe0MZtPHbVMYK6wWToIZCuFDo4gWD7pFQxFkiL7ZnTgoNTuIPvejpkMOvmiYeXxYDoZS9VgQhqoysJuNlHUbVPYNoHlE2ZdM7uCbMQCVHZZTQKjCnqEpBrMpAuKS0J7LVxQOZgdBmhxR0s1TdlYaNQNAxGoJ5TgFSq4N7ZCqSnqgIJoLGuElVasVhPzXdTbFNeraLD0LoXWTI7iIQp3dCUeCbwiV7DwJ4gAdbTBQcdiQ3OdERjST4R1FuIkQdToM7lZU0EKDa1mO8XiVKvYeByguDzvwRUdMF2MwprADjYvHdKlKtQTk2YYRbauiU59CqgUtqgSC2SMTG1kSPF3N2TGRLWNF1r2NQ04sjaLPhUUQM0gEew5X3MosYPLR0XKHJeFffqfSzGNAIsnI2MzV2ORCsWmP5ArYxueQ7lGMCiRsZTjLWzFC8PXRttyG5DsFaPIvOYcJNcmP1xmH0iKPVaWGpASX5EfKSy7gToXNaNKYnAeZfsubGx6geGvNDiYLha6IqhPJMPwNL01F4JLmsZ0w1tFxP=="));
                    throw new IllegalStateException(error);
                }
                // The buttons are toggled only after c() returns normally: the positive button is
                // disabled and the neutral one enabled. An exception from c() leaves both buttons
                // as they were.
                task.c();
                ((WebBrowserActivity) source).positiveButton.setEnabled(false);
                ((WebBrowserActivity) source).neutralButton.setEnabled(true);

                token =token();
                break;
            default:
                // 复制输入框文本到剪贴板
                Activity activity = (Activity) target;

                token =token();
                long timeStart = SystemClock.elapsedRealtime();

                // The service name passed to getSystemService is recovered through decodeText and
                // decodeSecret before the result is cast to ClipboardManager.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(StringDecoder.decodeSecret(decodeText("x5bDprJPN0UWsMotDVEnT125H0AtFNvAFelpB2z7BA40iRNnBYB6TlRcdY6HDFo0sknpi8QGS9NMie1qiRvOrh==")));
                EditText editText = (EditText) source;
                // The EditText's current content serves as both the clip label and the clip text.
                ClipData clip = ClipData.newPlainText(editText.getText(), editText.getText());
                clipboard.setPrimaryClip(clip);

                token =token();
                // The toast text is decoded the same way and shown briefly on the activity, only
                // after the clip has been set.
                String message =StringDecoder.decodeSecret(decodeText("Y2PEiWXngMPmYuKelK3BLLq0exPnLOdINdbsP8H1X6uoY5HhB3RIF1K3HBjfA7FAiQioFU8rP7lcU0jOgQBIQRkpFLE6HA13B7SrLIpGFsy4R5BCwUV0HZZegOPpNHOB"));
                Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();

                token =token();
                break;
        }
    }
}

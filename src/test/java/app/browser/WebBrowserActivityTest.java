package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import config.AppConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    @Test
    public void startCountsDownAndLoadsHome() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.currentView instanceof app.webview.decoder.ScriptWebView);
        assertEquals(View.VISIBLE, activity.viewMessage.getVisibility());
        System.out.println("hint=" + activity.viewMessage.getText());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        System.out.println("home=" + activity.home + " url=" + activity.tbsWebView.getUrl());
        assertTrue(activity.home.startsWith(AppConfig.homeUrl + "?"));
        assertEquals(activity.home, activity.tbsWebView.getUrl());
    }
}

/*
 * Drives the two single-page activities under Robolectric. One must load a page with a JsBridge
 * that points back to that same activity. The other must send a page's file request through a
 * system chooser and pass the user's pick, or nothing, to the page's callback. The choose helper
 * makes the request, checks that a chooser was started for a result, then feeds back a result code
 * and data.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.BrowserTestSupport;
import app.browser2.JsBridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SinglePageActivitiesTest {
    @Test
    public void webViewActivityLoadsItsPageWithTheBridge() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView page = (WebView) activity.webView.getView();
        assertNotNull(shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView shadow keeps added JavaScript interfaces in a private map, so it
        // is read here by reflection.
        Field bridges = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        bridges.setAccessible(true);
        Map<?, ?> byName = (Map<?, ?>) bridges.get(shadowOf(page));
        assertTrue(byName.values().stream().anyMatch(bridge -> bridge instanceof JsBridge && ((JsBridge) bridge).activity == activity));
    }

    // The page asks for a file and the user answers the chooser
    private static List<Uri[]> choose(FileChooserActivity activity, int result, Intent data) {
        WebView page = (WebView) activity.webView.getView();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        // The client returns true to claim the request, and the callback collects each answer into
        // the list.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, BrowserTestSupport.FILE_PARAMS));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, result, data);
        return answers;
    }

    @Test
    public void fileChooserActivityAnswersThePageWithThePickOrNothing() {
        FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        assertNotNull(shadowOf((WebView) activity.webView.getView()).getLastLoadedUrl());

        List<Uri[]> answers = choose(activity, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[] {Uri.parse("content://files/1")}, answers.get(0));

        answers = choose(activity, Activity.RESULT_OK, null);
        // An OK result with no data still answers, with a one-element array that holds null.
        assertArrayEquals(new Uri[] {null}, answers.get(0));

        answers = choose(activity, Activity.RESULT_CANCELED, null);
        // Cancelling answers null rather than an array, and the activity drops the callback it
        // stored.
        assertNull(answers.get(0));
        assertNull(activity.filePathCallbackLollipop);
    }
}

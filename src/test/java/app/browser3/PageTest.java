/*
 * Tests the page clients the browser attaches to its web views. The cases cover which links stay
 * in the app and which go to another app, SSL errors, page start and finish, and JavaScript alert
 * and confirm dialogs. They also cover location and web permission prompts, the storage-access
 * dialog and fullscreen video. Each test reaches the clients through the shadow of the WebView
 * beneath the live page and answers the dialogs they open with press.
 */
package app.browser3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.BrowserTestSupport;
import app.browser.WebBrowserActivity;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.DialogActionListener;

@RunWith(RobolectricTestRunner.class)
public class PageTest extends BrowserTestSupport {
    @Test
    public void x5KeepsAllowedHostsAndTheirSubdomainsAndHandsOnOthers() {
        // The allowed host keeps its subdomains too, while notexample.com, which only ends in the
        // same letters, is handed on.
        AppConfig.allowedHosts = "example.com";
        WebBrowserActivity activity = start(true);
        installBrowser(activity);
        WebViewClient client = shadowOf(page(activity)).getWebViewClient();

        // false keeps the load in the view; the progress bar shows and, 500 ms later, stands at
        // 95.
        assertFalse(client.shouldOverrideUrlLoading(page(activity), "http://sub.example.com/a"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        idle(500);
        assertEquals(95, activity.progressBar.getProgress());
        assertEquals(null, handedOn(activity));

        // true means the client took the link and handed it to the installed browser.
        assertTrue(client.shouldOverrideUrlLoading(page(activity), "http://notexample.com/b"));
        assertEquals(Uri.parse("http://notexample.com/b"), handedOn(activity));
    }

    @Test
    public void systemViewKeepsPagesMatchingAPatternAndHandsOnOthers() {
        AppConfig.internalUrlPatterns = "/keep/";
        WebBrowserActivity activity = start(false);
        installBrowser(activity);
        WebViewClient client = shadowOf(page(activity)).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(page(activity), "http://any.org/keep/1"));
        assertEquals(null, handedOn(activity));
        assertTrue(client.shouldOverrideUrlLoading(page(activity), "http://any.org/other"));
        assertEquals(Uri.parse("http://any.org/other"), handedOn(activity));

        // An intent link from a page names no component of the app's own
        WebBrowserActivity.openExternalUri(activity, "intent:#Intent;component=ACG.app/app.browser.WebViewActivity;end");
        // The started intent carries no component, so it does not target the activity named in the
        // link.
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void pageEventsCancelSslErrorsShowTheAddressAndEndTheLoadingBar() {
        WebBrowserActivity activity = start(false);
        WebView page = page(activity);
        WebViewClient client = shadowOf(page).getWebViewClient();
        boolean[] cancelled = {false};
        // Only cancel is overridden; the client must call it for the flag to be set.
        client.onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // The address of a starting page shows in the address field.
        client.onPageStarted(page, "http://localhost/started", null);
        assertEquals("http://localhost/started", activity.urlInput.getText().toString());

        activity.loadHomeUrl();
        // Finishing home hides the bar at once; the progress row goes only after a delay, covered
        // by idling 5 s.
        client.onPageFinished(page, activity.home);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        idle(5000);
        assertEquals(View.GONE, activity.llProgress.getVisibility());
    }

    /**
     * A JsResult with a receiver that does nothing, so getResult alone tells how the dialog
     * answered.
     */
    private static class Result extends JsResult {
        Result() {
            super(result -> { });
        }
    }

    @Test
    public void jsDialogsAnswerTheirResult() {
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            WebChromeClient chrome = shadowOf(page(activity)).getWebChromeClient();
            Result alert = new Result();
            // The alert returns true and shows the page's message; its positive button confirms
            // the result.
            assertTrue(chrome.onJsAlert(page(activity), "http://localhost/", "hello", alert));
            AlertDialog dialog = latestDialog();
            assertEquals("hello", shadowOf(dialog).getMessage().toString());
            press(AlertDialog.BUTTON_POSITIVE);
            assertTrue(alert.getResult());

            Result confirm = new Result();
            chrome.onJsConfirm(page(activity), "http://localhost/", "sure?", confirm);
            // The confirm dialog's negative button cancels the result, so getResult is false.
            press(AlertDialog.BUTTON_NEGATIVE);
            assertFalse(confirm.getResult());
        }
    }

    @Test
    public void x5LocationPromptAllowsOrRefusesTheOrigin() {
        WebBrowserActivity activity = start(true);
        idle(3000);
        WebChromeClient chrome = shadowOf(page(activity)).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);

        // No answer comes until the user picks: the positive button allows the origin, the
        // negative refuses it, and each answer is reported with the origin.
        chrome.onGeolocationPermissionsShowPrompt("http://localhost", callback);
        assertTrue(answers.isEmpty());
        press(AlertDialog.BUTTON_POSITIVE);
        chrome.onGeolocationPermissionsShowPrompt("http://localhost", callback);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("http://localhost true", "http://localhost false"), answers);
    }

    @Test
    public void webPermissionRequestsAreGrantedInBothEngines() {
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            String[] granted = {null};
            // No dialog is pressed, yet the camera request is granted with the same resource once
            // the looper runs.
            shadowOf(page(activity)).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                @Override public Uri getOrigin() { return Uri.parse("http://localhost"); }
                @Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
                @Override public void grant(String[] resources) { granted[0] = resources[0]; }
                @Override public void deny() { }
            });
            idle(10);
            assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);
        }
    }

    @Test
    public void storageDialogLeadsToSettingsUnlessAccessIsGranted() {
        WebBrowserActivity activity = start(true);
        // Without all-files access the check is false and a dialog shows; its positive button
        // opens the system's all-files access settings.
        assertFalse(activity.checkStoragePermission());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Asking again and pressing negative only closes the dialog.
        activity.checkStoragePermission();
        AlertDialog dialog = latestDialog();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());

        // A DialogActionListener built with 2 and clicked asks for runtime permissions with
        // request code 1.
        new DialogActionListener(activity, 2).onClick(dialog, 0);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once the app op is allowed, the check passes with no dialog needed.
        grantStorage();
        assertTrue(activity.checkStoragePermission());
    }

    @Test
    public void fullscreenVideoTakesTheWindowUntilHidden() throws InterruptedException {
        AppConfig.showPopupOnCustomView = true;
        WebBrowserActivity activity = start(false);
        WebChromeClient chrome = shadowOf(page(activity)).getWebChromeClient();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = new View(activity);
        boolean[] refused = {false};

        // The first custom view is laid on the decor view, the page hides, the window goes
        // fullscreen and the popup shows; after 600 ms the orientation is portrait and the popup
        // later closes by itself.
        chrome.onShowCustomView(video, () -> { });
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, page(activity).getVisibility());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(activity.pop.isShowing());
        idle(600);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        waitFor(() -> !activity.pop.isShowing());

        // A second custom view while one is showing is refused at once through its callback.
        chrome.onShowCustomView(new View(activity), () -> refused[0] = true);
        assertTrue(refused[0]);

        // Hiding takes the video out of the decor view, shows the page again and clears the
        // fullscreen flag.
        chrome.onHideCustomView();
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, page(activity).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With custom views turned off, the video is refused and the window stays as it was
        AppConfig.customViewDisabled = true;
        // Both engines must refuse it.
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity other = start(x5);
            shadowOf(page(other)).getWebChromeClient().onShowCustomView(new View(other), () -> { });
            assertEquals(0, other.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

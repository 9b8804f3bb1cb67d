/*
 * Exercises the main browser activity: the startup countdown and home page in both engines,
 * address entry, the address field's focus handling, the toolbar, the popup menu and the back key.
 * Each test starts the activity through the base class and drives it with Robolectric's looper and
 * shadows. Where a test idles 3000 ms, the countdown has run out and home is loaded before the
 * checks.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ACG.app.R;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.BrowserTestSupport;
import app.flash.activity.FlashlightActivity;
import app.webview.decoder.ScriptWebView;
import app.webview.touch.SwipeWebView;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest extends BrowserTestSupport {
    @Test
    public void startCountsDownThenLoadsHomeInEitherEngine() {
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            // X5 mode puts a ScriptWebView in front and the system mode a SwipeWebView; page
            // reaches the WebView beneath either.
            assertTrue(x5 ? activity.currentView instanceof ScriptWebView : activity.currentView instanceof SwipeWebView);
            assertEquals(100, activity.progressBar.getMax());
            assertEquals(View.VISIBLE, activity.viewMessage.getVisibility());
            // Right after start the countdown shows 2 and nothing is loaded yet.
            assertEquals("2", activity.viewMessage.getText().toString());
            assertNull(page(activity).getUrl());

            idle(3000);
            // home is the configured home address with a query appended after a "?".
            assertTrue(activity.home.startsWith(AppConfig.homeUrl + "?"));
            assertEquals(activity.home, page(activity).getUrl());
            assertEquals(View.GONE, activity.startupScreen.getVisibility());
            assertEquals(View.VISIBLE, activity.llProgress.getVisibility());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page(activity).getSettings().getMixedContentMode());
        }
    }

    @Test
    public void homeTakesAmpersandAfterQueryAndOneOfSeveralUrls() {
        // Two addresses joined by a comma, each already carrying a query: home takes one of them
        // and adds its own parameters after "&" rather than a second "?".
        AppConfig.homeUrl = "http://localhost/a?x=1,http://localhost/a?y=2";
        WebBrowserActivity activity = start(true);
        activity.loadHomeUrl();
        assertTrue(activity.home.startsWith("http://localhost/a?x=1&") || activity.home.startsWith("http://localhost/a?y=2&"));
    }

    @Test
    public void enterLoadsTheTypedAddress() {
        WebBrowserActivity activity = start(false);
        // Pasted line breaks, together or apart, are dropped
        activity.urlInput.setText("http://localhost/\nty\r\npe\rd\n");
        assertEquals("http://localhost/typed", activity.urlInput.getText().toString());
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://localhost/typed", page(activity).getUrl());
    }

    @Test
    public void focusClearsTheAddressAndFocusLossShowsTheShortenedTitle() {
        WebBrowserActivity activity = start(true);
        idle(3000);
        activity.urlInput.setText("typed");
        // Gaining focus empties the field for typing.
        activity.urlInput.getOnFocusChangeListener().onFocusChange(activity.urlInput, true);
        assertEquals("", activity.urlInput.getText().toString());

        activity.urlInput.getOnFocusChangeListener().onFocusChange(activity.urlInput, false);
        String title = page(activity).getTitle();
        String shown = activity.urlInput.getText().toString();
        // Losing focus shows the page title, cut to its first 14 characters plus "..." when
        // longer; a 20-character title shows 14 characters then "...".
        assertEquals(title.length() > 14 ? title.substring(0, 14) + "..." : title, shown);
    }

    @Test
    public void toolbarNavigatesReloadsAndOpensTheScanner() {
        WebBrowserActivity activity = start(false);
        idle(3000);
        WebView page = page(activity);
        activity.loadUrl("http://localhost/second");
        // The shadow has to be told there is history, or the back button would not go back.
        shadowOf(page).setCanGoBack(true);
        activity.backButton.performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        activity.reloadButton.performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        activity.homeButton.performClick();
        assertEquals(activity.home, page.getUrl());

        // The first tap only asks for the camera; once the user allows it, the scanner opens
        activity.logoView.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Only the permission request is started, and no scanner, until the camera permission is
        // granted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.logoView.performClick();
        assertEquals(FlashlightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.exitButton.performClick();
        // Exit shows the same R.string.b3 toast as a back press with no history.
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupMenuTurnsTheScreen() {
        WebBrowserActivity activity = start(true);
        // The popup menu's R.id.e5 turns the screen to landscape and R.id.e6 back to portrait.
        activity.pop.getContentView().findViewById(R.id.e5).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.pop.getContentView().findViewById(R.id.e6).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void backGoesBackElseHintsOrAsksBeforeExit() {
        WebBrowserActivity activity = start(true);
        idle(3000);
        shadowOf(page(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(page(activity)).getGoBackInvocations());

        shadowOf(page(activity)).setCanGoBack(false);
        // With no history, a back press only shows a hint toast and the activity keeps running.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        AppConfig.exitDialogEnabled = true;
        // With the exit dialog on, a back press asks first, and its negative button closes the
        // dialog without finishing the activity.
        activity.onBackPressed();
        android.app.AlertDialog dialog = latestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}

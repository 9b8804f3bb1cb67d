/*
 * Checks what the browser shows as it starts, each case set up through AppConfig fields that the
 * base class restores after the test. The cases cover the startup notice, an update offer fetched
 * from a local HTTP server, download and custom-scheme links, bus messages, the consent overlay,
 * the splash, and the machine-code and expiry dialogs. Most cases start a fresh activity through
 * start. They then find a dialog by its message or take the latest one from Robolectric's dialog
 * shadows.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ACG.app.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.BrowserTestSupport;
import app.webview.ConfigCache;
import app.webview.MessageEvent;

import bus.BusRegistry;

import com.sun.net.httpserver.HttpServer;

import config.AppConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends BrowserTestSupport {
    // The latest dialog shown with the message
    private static AlertDialog shownWith(String message) {
        // Walks every dialog shown so far in the test and keeps the last one whose message
        // matches, so a later start's dialog wins over an earlier one; null when none matches.
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            CharSequence text = shadowOf((AlertDialog) dialog).getMessage();
            if (text != null && text.toString().equals(message)) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void startupDialogOpensItsLinkOrStaysWhenNotCancelable() {
        AppConfig.showDialog = true;
        AppConfig.dialogMessage = "Read me";
        AppConfig.dialogUrl = "http://localhost/news";
        WebBrowserActivity activity = start(true);
        // The positive button opens the notice's link in the live page.
        shownWith("Read me").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("http://localhost/news", page(activity).getUrl());

        AppConfig.dialogCancelable = false;
        // A second start builds a new activity, and shownWith then picks its dialog because it is
        // the latest with that message.
        start(true);
        AlertDialog dialog = shownWith("Read me");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        // When not cancelable, the negative button leaves the dialog on screen.
        assertTrue(dialog.isShowing());

        AppConfig.dialogCancelable = true;
        start(true);
        dialog = shownWith("Read me");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String version = exchange.getRequestURI().getPath().substring(1);
            byte[] body = (version + "\nhttp://localhost/app.apk\nVersion " + version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        AppConfig.requestStorage = true;
        try {
            AppConfig.updateUrl = base + "2";
            WebBrowserActivity activity = start(true);
            // With a browser installed, the download link from the offer has an app to be handed
            // to.
            installBrowser(activity);
            // The update check answers off the main thread, so waitFor idles the looper and sleeps
            // until the offer appears, failing after 300 rounds.
            waitFor(() -> shownWith("Version 2") != null);
            AlertDialog offer = shownWith("Version 2");
            assertTrue(shadowOf(offer).isCancelable());
            // An optional update keeps its negative button so the user can decline.
            assertEquals(View.VISIBLE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(10);
            assertEquals(Uri.parse("http://localhost/app.apk"), handedOn(activity));

            AppConfig.updateUrl = base + "3";
            // A forced update can't be dismissed and hides its negative button.
            AppConfig.updateForced = true;
            start(true);
            waitFor(() -> shownWith("Version 3") != null);
            AlertDialog forced = shownWith("Version 3");
            assertFalse(shadowOf(forced).isCancelable());
            assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

            // An older version (1) and an address where nothing answers must both bring no offer.
            AppConfig.updateUrl = base + "1";
            start(true);
            AppConfig.updateUrl = "http://localhost:1/2";
            start(true);
            // Nothing is expected to appear, so there is no condition to wait on; a fixed pause
            // lets both background checks end before counting.
            Thread.sleep(500);
            idle(10);
            assertNull(shownWith("Version 1"));
            // Only the offers for versions 2 and 3 were ever shown.
            assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> shadowOf((AlertDialog) d).getMessage().toString().startsWith("Version")).count());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadLinksGoToABrowserWhenCustomSchemesAreOff() throws Exception {
        // With custom schemes off, a download from either engine is checked off the main thread,
        // handed to the installed browser, and followed by the R.string.ax toast.
        AppConfig.isEnabledCustomScheme = false;
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            installBrowser(activity);
            shadowOf(page(activity)).getDownloadListener().onDownloadStart("http://localhost/f.zip", "", "", "application/zip", 1);
            Uri[] opened = {null};
            // The one-element array lets the lambda keep the handed-on address for the assertion
            // after waiting.
            waitFor(() -> (opened[0] = handedOn(activity)) != null);
            assertEquals(Uri.parse("http://localhost/f.zip"), opened[0]);
            assertEquals(activity.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void customSchemeLinksAreTakenByThePage() {
        WebBrowserActivity activity = start(true);
        // handleUrlScheme returns true, having taken the link itself, shows the R.string.bb toast,
        // and loads the link into the page; the check only needs the page address to begin with
        // it.
        assertTrue(activity.handleUrlScheme(activity, "http://localhost/f.zip"));
        assertEquals(activity.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
        idle(10);
        assertTrue(page(activity).getUrl().startsWith("http://localhost/f.zip"));
    }

    @Test
    public void busMessagesLoadPagesAndHoldTheOrientation() {
        WebBrowserActivity activity = start(false);
        // start registers the activity on the bus, so posts below reach it.
        assertTrue(BusRegistry.getInstance().subscribers.containsKey(activity));
        MessageEvent load = new MessageEvent(33221);
        load.data = "http://localhost/bus";
        // The load message is delivered at once: the page has the address without any idling.
        BusRegistry.getInstance().post(load);
        assertEquals("http://localhost/bus", page(activity).getUrl());

        BusRegistry.getInstance().post(new MessageEvent(332341));
        // The second message's effect is posted with a delay, so the looper runs 600 ms before the
        // orientation is read.
        idle(600);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void consentOverlayAsksUntilAgreedThenLoadsHome() {
        // With the float view on and one entry already cached, the overlay covers the start and
        // the countdown message stays hidden.
        AppConfig.isEnabledFloatView = true;
        ConfigCache.cache.put("", "asked");
        WebBrowserActivity activity = start(true);
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        assertEquals(View.GONE, activity.viewMessage.getVisibility());

        // R.id.e4 keeps the overlay and shows a toast; R.id.dd brings the overlay back even after
        // it was hidden.
        activity.findViewById(R.id.e4).performClick();
        idle(10);
        assertEquals(activity.getString(R.string.ad), ShadowToast.getTextOfLatestToast());
        activity.overlayLayout.setVisibility(View.GONE);
        activity.findViewById(R.id.dd).performClick();
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());

        // R.id.e3 agrees: the overlay goes, a second cache entry is written and the home page
        // loads.
        activity.findViewById(R.id.e3).performClick();
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        assertEquals(2, ConfigCache.cache.size());
        assertEquals(activity.home, page(activity).getUrl());
    }

    @Test
    public void splashSkipsTheCountdownAndShowsItsPages() {
        WebBrowserActivity activity = start(false);
        // R.id.d3 skips the countdown and loads home; R.id.df shows the splash with a page in it,
        // and R.id.cw hides it again.
        activity.findViewById(R.id.d3).performClick();
        assertEquals(activity.home, page(activity).getUrl());

        activity.findViewById(R.id.df).performClick();
        assertEquals(View.VISIBLE, activity.splashLayout.getVisibility());
        assertTrue(activity.webView.getUrl() != null);
        activity.findViewById(R.id.cw).performClick();
        assertEquals(View.GONE, activity.splashLayout.getVisibility());
    }

    /**
     * Stores the expiry text in the activity's preferences before start, where it decides whether
     * the expiry dialog or only a toast comes up.
     */
    private static void storeExpiry(String date) {
        RuntimeEnvironment.getApplication().getSharedPreferences(WebBrowserActivity.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("", date).commit();
    }

    // The machine-code page: its code field and copy button
    private static EditText machineCode() {
        // The machine-code dialog's custom view holds the code field first and the copy button
        // second.
        ViewGroup layout = (ViewGroup) shadowOf(latestDialog()).getView();
        return (EditText) layout.getChildAt(0);
    }

    @Test
    public void unknownDeviceGetsTheMachineCodeToCopy() {
        WebBrowserActivity activity = start(true);
        AlertDialog page = latestDialog();
        // The machine-code dialog can't be dismissed; its copy button puts the code on the
        // clipboard and shows a toast.
        assertFalse(shadowOf(page).isCancelable());
        EditText code = machineCode();
        assertEquals(AppConfig.getDeviceKey(activity), code.getText().toString());
        ((Button) ((ViewGroup) code.getParent()).getChildAt(1)).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void expiredDateBlocksAndLeadsToTheMachineCode() {
        // A date long past gives a non-cancelable dialog whose negative button leads on to the
        // machine-code dialog.
        storeExpiry("Jan 1, 2000");
        WebBrowserActivity activity = start(true);
        AlertDialog expired = latestDialog();
        assertFalse(shadowOf(expired).isCancelable());
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(AppConfig.getDeviceKey(activity), machineCode().getText().toString());
    }

    @Test
    public void futureDateIsToldAndTheCheckGoesOn() {
        // A date still ahead shows exactly one toast, and the machine-code dialog still comes up
        // after it.
        storeExpiry("Jan 1, 2100");
        WebBrowserActivity activity = start(true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(AppConfig.getDeviceKey(activity), machineCode().getText().toString());
    }
}

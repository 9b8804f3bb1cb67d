/*
 * Tests the browser's file transfers in both page engines: page upload choosers, downloads through
 * the JavaScript bridge, the long-press image menu, and the bottom download panel. The upload
 * tests open the chooser with chooseFiles(), which records every answer the page's ValueCallback
 * gets, and select entries in the three-item menu found by menu(). The download tests grant
 * storage first, then check the saved file, toast and dialogs. The panel test serves a local HTTP
 * file so it can watch a real transfer finish, pause and close.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ACG.app.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ListView;

import app.BrowserTestSupport;
import app.browser.WebBrowserActivity;
import app.browser3.JsBridge2;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends BrowserTestSupport {
    private static ListView menu() {
        // Searches the latest dialog's whole view tree, because the list sits at some depth inside
        // the decor view.
        return find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first ListView met, descending into nested groups before
     * moving to later siblings. It returns null when the tree holds none.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView list = child instanceof ListView ? (ListView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static List<Uri[]> chooseFiles(WebBrowserActivity activity) {
        List<Uri[]> answers = new ArrayList<>();
        // Every callback invocation, including one with null, adds an entry. An empty list
        // therefore means the page was never answered.
        ValueCallback<Uri[]> callback = answers::add;
        // The chrome client must accept the request by returning true and open a menu with three
        // entries. The tests use them as camera (0), file picker (1) and cancel (2).
        assertTrue(shadowOf(page(activity)).getWebChromeClient().onShowFileChooser(page(activity), callback, FILE_PARAMS));
        assertEquals(3, menu().getCount());
        return answers;
    }

    @Test
    public void uploadHandsThePickedFilesToThePage() {
        // The same flow runs for each engine; true and false choose the engine in start().
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            List<Uri[]> answers = chooseFiles(activity);
            shadowOf(menu()).performItemClick(1);
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            // A result carrying only a data URI must reach the page as a one-element array.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
            assertArrayEquals(new Uri[] {Uri.parse("content://files/1")}, answers.get(0));
        }
    }

    @Test
    public void uploadTakesClipDataCameraShotsAndCancel() {
        WebBrowserActivity activity = start(false);
        List<Uri[]> answers = chooseFiles(activity);
        shadowOf(menu()).performItemClick(1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Two picked files arrive as ClipData items instead of a data URI, and both must be passed
        // on.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://files/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://files/2")));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals(2, answers.get(0).length);

        answers = chooseFiles(activity);
        shadowOf(menu()).performItemClick(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent, so the answer must be the cameraUri the activity
        // prepared before launching the capture.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {activity.cameraUri}, answers.get(0));

        answers = chooseFiles(activity);
        shadowOf(menu()).performItemClick(2);
        // Cancelling must still answer the page, with null. If it did not, get(0) would throw on
        // the empty list.
        assertNull(answers.get(0));
    }

    @Test
    public void pageDownloadIsSavedAndShown() throws Exception {
        WebBrowserActivity activity = start(true);
        grantStorage();
        JsBridge2 bridge = (JsBridge2) shadowOf(page(activity)).getJavascriptInterface("");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        // The file content arrives as a base64 data URL and must be written back byte for byte.
        bridge.down("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "pic.dat");

        File saved = new File("pic.dat".replace("", ".png"));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.ar, saved.getPath()), ShadowToast.getTextOfLatestToast());
        // The toast comes at once, while the dialog offering to open the file appears only after
        // the looper is idled.
        idle(10);
        assertEquals(activity.getString(R.string.ap, saved.getPath()), shadowOf(latestDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the dialog loads the saved file's URI into the page.
        assertEquals(Uri.fromFile(saved).toString(), page(activity).getUrl());
        assertTrue(saved.delete());
    }

    @Test
    public void badDownloadNamesSaveNothing() {
        WebBrowserActivity activity = start(true);
        grantStorage();
        JsBridge2 bridge = (JsBridge2) shadowOf(page(activity)).getJavascriptInterface("");
        // Each name is either a path with a folder part, a dot entry, a name without an extension,
        // or empty. None of them may lead to a saved file.
        for (String name : new String[] {"../up.txt", "a/b.txt", ".", "..", "noextension", ""}) {
            // The dialog count is taken fresh before each call, so any name that shows a dialog
            // fails on its own, reported by that name as the message.
            int dialogs = ShadowDialog.getShownDialogs().size();
            bridge.down("data:text/plain;base64,aGk=", name);
            idle(10);
            assertEquals(name, dialogs, ShadowDialog.getShownDialogs().size());
        }
        // The part after the parent-folder step must not have been written into the working
        // directory.
        assertFalse(new File("up.txt").exists());
    }

    // The long press the page view reports to its listener
    private static boolean longPress(WebBrowserActivity activity) {
        // Returns what the page's long-click listener reports, where true means it handled the
        // press by opening the menu.
        return shadowOf(page(activity)).getOnLongClickListener().onLongClick(page(activity));
    }

    @Test
    public void longPressOnAnImageOpensTheMenuInEitherEngine() {
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            // The hit type for an image differs by engine (5 for one, 8 for the other), and both
            // must be treated as an image.
            shadowOf(page(activity)).setHitTestResult(ShadowWebView.createHitTestResult(x5 ? 5 : 8, "http://localhost/img.png"));
            // Without the storage grant, the press is not handled and no menu opens.
            assertFalse(longPress(activity));

            grantStorage();
            assertTrue(longPress(activity));
            AlertDialog menu = latestDialog();
            assertEquals(4, menu.getListView().getCount());
            // The second entry copies the image URL to the clipboard and must also close the menu.
            shadowOf(menu).clickOnItem(1);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("http://localhost/img.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertFalse(menu.isShowing());

            // A hit of type 7 on a page URL must leave the press unhandled.
            shadowOf(page(activity)).setHitTestResult(ShadowWebView.createHitTestResult(7, "http://localhost/"));
            assertFalse(longPress(activity));
        }
    }

    @Test
    public void panelDownloadsTheLinkAndItsButtonsPauseAndClose() throws Exception {
        // 64 KiB is exactly eight chunks of 8192, which the write loop relies on to stay within
        // the array.
        byte[] body = new byte[64 * 1024];
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/file.bin", exchange -> {
            // Any query string makes the server sleep 300 ms after each chunk, about 2.4 s in all,
            // so the download is still running when the test pauses it.
            boolean slow = exchange.getRequestURI().getQuery() != null;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < body.length; i += 8192) {
                    out.write(body, i, 8192);
                    out.flush();
                    if (slow) {
                        Thread.sleep(300);
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/file.bin";
        File saved = null;
        try {
            WebBrowserActivity activity = start(true);
            AppHelper.showPanel(activity, url);
            assertEquals(View.VISIBLE, activity.bottomActionBar.getVisibility());
            // While a download runs, the positive button is disabled and the neutral (pause)
            // button is enabled. The positive button turning enabled marks completion.
            assertFalse(activity.positiveButton.isEnabled());
            assertTrue(activity.neutralButton.isEnabled());
            waitFor(() -> activity.positiveButton.isEnabled());
            // On completion, the text view shows the saved file's path. The name comes from the
            // URL's last path segment without the query, and the size must equal the full body.
            saved = new File(activity.textView.getText().toString());
            assertEquals("file.bin", saved.getName());
            assertEquals(body.length, saved.length());

            AppHelper.showPanel(activity, url + "?slow");
            activity.neutralButton.performClick();
            // Pausing flips the buttons: positive enabled, neutral disabled.
            assertTrue(activity.positiveButton.isEnabled());
            assertFalse(activity.neutralButton.isEnabled());
            // After the pause, the text view is expected to show the URL again instead of a file
            // path.
            waitFor(() -> activity.textView.getText().toString().equals(url + "?slow"));

            activity.negativeButton.performClick();
            assertEquals(View.GONE, activity.bottomActionBar.getVisibility());
        } finally {
            // Stops the server without delay and removes the first download even when an assertion
            // failed.
            server.stop(0);
            if (saved != null) {
                saved.delete();
            }
        }
    }
}

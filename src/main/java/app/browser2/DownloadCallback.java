/*
 * Turns a c_2 download's callbacks into text on the WebBrowserActivity held as listener.source.
 * Each callback posts its text to the UI thread. The three end states (completed, paused, error)
 * also enable the positive button and disable the neutral one.
 */
package app.browser2;

import android.view.View;

import app.browser.WebBrowserActivity;
import app.task.ClickActionListener;

import java.io.File;

import l1.c_2;

// Shows a panel download's progress and end on the bottom panel of the browser
public final class DownloadCallback implements c_2.Listener {
    public final ClickActionListener listener;

    public DownloadCallback(ClickActionListener listener) {
        this.listener = listener;
    }

    private void show(String text, boolean finished) {
        WebBrowserActivity activity = (WebBrowserActivity) listener.source;
        // runOnUiThread lets these callbacks be called from any thread while the views are only
        // touched on the main one.
        activity.runOnUiThread(() -> {
            activity.textView.setText(text);
            if (finished) {
                activity.positiveButton.setEnabled(true);
                activity.neutralButton.setEnabled(false);
            }
        });
    }

    @Override
    public void progress(c_2 task, long done, long total) {
        // Shows a percentage when the total is known, so 512 of 2048 gives 25%; with a total of 0
        // or less, the raw done count is shown.
        show(total > 0 ? done * 100 / total + "%" : String.valueOf(done), false);
    }

    @Override
    public void completed(c_2 task, File file) {
        show(file.getPath(), true);
    }

    @Override
    public void paused(c_2 task) {
        show(task.d, true);
    }

    @Override
    public void error(c_2 task, Throwable error) {
        // valueOf keeps a null message from failing; it shows as the text null.
        show(String.valueOf(error.getMessage()), true);
    }
}

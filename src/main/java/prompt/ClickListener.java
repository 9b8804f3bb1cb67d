package prompt;

import android.content.DialogInterface;
import android.net.Uri;

import app.browser.WebBrowserActivity;
import app.task.TaskRunnable;

import java.io.File;

// Buttons of the "file saved" dialog (TaskRunnable kind 12): 1 shows the file in the browser, 0 closes
public final class ClickListener implements DialogInterface.OnClickListener {
    public final TaskRunnable task;
    public final int mode;

    public ClickListener(TaskRunnable task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 1 && task.target instanceof WebBrowserActivity) {
            ((WebBrowserActivity) task.target).loadUrl(Uri.fromFile((File) task.payload).toString());
        }
        dialog.dismiss();
    }
}

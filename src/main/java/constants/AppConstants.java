package constants;

import android.content.Context;

import app.browser.MainApplication;
import app.task.TaskRunnable;

import java.io.File;

public final class AppConstants {
    public static int CODE = 1;

    // Announces a saved file to the media scanner and tells the user, on the main thread
    public static void notifyFileSaved(Context context, File file) {
        MainApplication.mainHandler.post(new TaskRunnable(file, 12, context));
    }
}

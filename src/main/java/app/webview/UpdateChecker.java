package app.webview;

import ACG.app.R;

import android.app.AlertDialog;
import android.util.Log;

import app.browser.WebBrowserActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the version information at the update URL (the version code, the download URL and the
 * notes, a line each) and, when it is newer than the installed version, asks the user to update.
 */
public final class UpdateChecker implements Runnable {
    public final WebBrowserActivity activity;
    public final String url;
    public final boolean forced;

    public UpdateChecker(WebBrowserActivity activity, String url, boolean forced) {
        this.activity = activity;
        this.url = url;
        this.forced = forced;
    }

    @Override
    public void run() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            long latest = Long.parseLong(in.readLine().trim());
            String link = in.readLine();
            StringBuilder notes = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                notes.append(line).append('\n');
            }
            long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            if (latest > installed) {
                activity.runOnUiThread(() -> prompt(link, notes.toString().trim()));
            }
        } catch (Exception e) {
            Log.w("UpdateChecker", "no update information", e);
        }
    }

    // Optional: Cancel or OK; forced: OK only, and the dialog can't be cancelled
    private void prompt(String link, String notes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.b6)
                .setMessage(notes)
                .setCancelable(!forced)
                .setPositiveButton(R.string.ak, (dialog, which) -> WebBrowserActivity.launchBrowserApp(activity, link));
        if (!forced) {
            builder.setNegativeButton(R.string.ai, null);
        }
        builder.show();
    }
}

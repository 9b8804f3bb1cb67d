package callback;

import android.webkit.DownloadListener;

import app.browser.WebBrowserActivity;
import app.task.TaskRunnable;

// Downloads started in the system view: the link is checked off the main thread (TaskRunnable kind 9)
public final class BrowserCallback implements DownloadListener {
    public final WebBrowserActivity browser;

    public BrowserCallback(WebBrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        new Thread(new TaskRunnable(this, 9, url)).start();
    }
}

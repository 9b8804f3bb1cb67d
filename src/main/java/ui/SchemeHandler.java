package ui;

import app.task.TaskRunnable;

import com.tencent.smtt.sdk.DownloadListener;

// Downloads started in the X5 view: the link is checked off the main thread (TaskRunnable kind 8)
public final class SchemeHandler implements DownloadListener {
    public final Object owner;

    public SchemeHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        new Thread(new TaskRunnable(this, 8, url)).start();
    }
}

/*
 * Hands the page's file requests to FileChooserActivity. The openFileChooser path stores a
 * single-Uri callback and the onShowFileChooser path stores a Uri-array callback. Both then start
 * the chooser through launchFileChooser.
 */
package app.browser2;

import android.net.Uri;

import app.browser.FileChooserActivity;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

// Keeps the page's file callback and opens the system chooser
public final class FileChooserChromeClient extends WebChromeClient {
    public final FileChooserActivity activity;

    public FileChooserChromeClient(FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        activity.filePathCallback = callback;
        FileChooserActivity.launchFileChooser(activity);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        activity.filePathCallbackLollipop = callback;
        FileChooserActivity.launchFileChooser(activity);
        // Returning true tells the web view that the request is taken and that the stored callback
        // will be answered.
        return true;
    }
}

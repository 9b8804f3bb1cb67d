package app.browser2;

import android.content.DialogInterface;

import app.browser.WebBrowserActivity;

// The upload menu closed without a choice: the page's file callback gets null
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final WebBrowserActivity activity;

    public CancelListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelFileChooser();
    }
}

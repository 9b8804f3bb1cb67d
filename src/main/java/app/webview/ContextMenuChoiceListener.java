/*
 * Reads the hit's URL once, when built, and passes each chosen item index to
 * LinkMenuChoiceListener.choose with the listener's activity.
 */
package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

// The X5 view's image menu: the same items as LinkMenuChoiceListener's
public final class ContextMenuChoiceListener implements DialogInterface.OnClickListener {
    public final ImageLongPressListener listener;
    public final String url;

    public ContextMenuChoiceListener(ImageLongPressListener listener, WebView.HitTestResult hit) {
        this.listener = listener;
        // For an image hit, getExtra gives the image's source URL.
        this.url = hit.getExtra();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LinkMenuChoiceListener.choose(listener.activity, url, which);
        // Closes the menu after every choice, cancel included.
        dialog.dismiss();
    }
}

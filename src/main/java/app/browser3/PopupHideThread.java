package app.browser3;

import android.widget.PopupWindow;

// Hides the popup menu three seconds after it was shown
public final class PopupHideThread extends Thread {
    public final PopupWindow popup;

    public PopupHideThread(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            return;
        }
        popup.getContentView().post(popup::dismiss);
    }
}

package app.browser2;

import android.view.View;

import app.browser.WebBrowserActivity;

// Skip button (mode 0) and countdown hint (mode 1): load home at once when agreed, else ask first
public final class ConsentClickListener implements View.OnClickListener {
    public final WebBrowserActivity activity;
    public final boolean agreed;
    public final int mode;

    public ConsentClickListener(WebBrowserActivity activity, boolean agreed, int mode) {
        this.activity = activity;
        this.agreed = agreed;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (agreed) {
            activity.loadHomeUrl();
        } else {
            activity.overlayLayout.setVisibility(View.VISIBLE);
        }
    }
}

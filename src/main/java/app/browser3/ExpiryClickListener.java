/*
 * One listener class that serves two dialogs, chosen by which constructor ran. Each constructor
 * sets mode and leaves the other mode's fields null, so onClick reads only the fields its mode
 * filled.
 */
package app.browser3;

import android.content.DialogInterface;

import app.browser.WebBrowserActivity;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import config.AppConfig;

// Mode 0: the expired dialog's button, which opens the machine-code page. Mode 1: allows a page's location request.
public final class ExpiryClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WebBrowserActivity activity;
    public final String message;
    public final String url;
    public final BrowserChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    /**
     * Mode 0 passes message and url on unchanged to AppConfig.loadStartupPage.
     */
    public ExpiryClickListener(WebBrowserActivity activity, String message, String url) {
        this.mode = 0;
        this.activity = activity;
        this.message = message;
        this.url = url;
        this.client = null;
        this.callback = null;
        this.origin = null;
    }

    /**
     * Mode 1 holds the origin and callback of one geolocation prompt.
     */
    public ExpiryClickListener(BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.mode = 1;
        this.activity = null;
        this.message = null;
        this.url = null;
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The constructors set mode only to 0 or 1, so the else branch is always mode 1.
        if (mode == 0) {
            AppConfig.loadStartupPage(activity, message, url);
        } else {
            // Grants access for origin without retaining it, so a later request from that origin
            // asks again.
            callback.invoke(origin, true, false);
        }
    }
}

/*
 * Dialog button that answers one geolocation prompt for origin with a refusal, whichever button
 * index it is called with.
 */
package app.browser3;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

// Refuses a page's location request
public final class DenyClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public DenyClickListener(int mode, BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.mode = mode;
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The second argument false refuses access, and the third false means the choice is not
        // retained, so the page may ask again.
        callback.invoke(origin, false, false);
    }
}

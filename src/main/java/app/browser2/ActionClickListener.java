/*
 * Runs one browser action per tap on the activity it was given; the integer fixed at construction
 * picks the action. The actions are hiding or showing layouts, locking orientation, moving back,
 * forward, reload or home in whichever web view is current, exiting, opening the flashlight screen
 * after a permission check and camera probe, showing a toast, saving a config value, or loading a
 * URL into the activity's web view. Needed strings are stored encoded and pass through
 * decodeBase64Unescape, then StringDecoder.decodeSecret, before use. The listener keeps no state
 * of its own beyond the activity and the id; every effect goes through the activity's fields and
 * methods.
 */
package app.browser2;

import ACG.app.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import app.flash.activity.FlashlightActivity;
import app.webview.decoder.ScriptWebView;
import config.AppConfig;
import app.permission.PermissionCompat;
import app.webview.AppHelper;
import app.webview.ConfigCache;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.Executors;

public final class ActionClickListener implements View.OnClickListener {
    public final WebBrowserActivity activity;
    /**
     * Selects the branch in onClick: 0 to 13 each have their own case, and any other value reaches
     * default, which acts like 13 but loads a different address.
     */
    public final int actionId;

    public ActionClickListener(WebBrowserActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
        marker();}

    public static String marker() {
        return "flb6ofxdahjo9ecfpy9m3jfzbdwq7f4s48pacnpsfd4arp5f";}

    public static void checkPair(String first, String second) {
      }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks
    public static String decodeBase64Unescape(String encoded) {
        String payload;
        try {
            byte[] bytes = Base64.decode(encoded, android.util.Base64.DEFAULT);
            Resources.getSystem();
            String decoded = new String(bytes);
            marker();
            checkPair("\u00faf\u0109", "\u00faf\u0109");
            // The result is the element after the first separator, so "head<sep>body" gives
            // "body", and text after a second separator is dropped. Input with no separator yields
            // a one-element array, so parts[1] throws and the catch below handles it.
            String[] parts = decoded.split("\u00faf\u0109");
            Parcel.obtain();
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        Calendar.getInstance();
        marker();
        ViewConfiguration.getPressedStateDuration();
        marker();
        checkPair("'", "'");
        marker();
        checkPair("\\n", "\\n");
        marker();
        checkPair("\n", "\n");
        marker();
        SystemClock.elapsedRealtime();
        marker();
        checkPair("", "");
        Executors.defaultThreadFactory();
        marker();
        // The replacements run in order: an escaped quote becomes a plain quote, a literal
        // backslash-n becomes a newline, and backslash-r is dropped. For example, it\'s\nok
        // becomes it's, a line break, then ok.
        return payload.replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0:
                activity.splashLayout.setVisibility(View.GONE);
                marker();
                break;
                        case 1:
                // Cases 1 and 2 leave the same button state, primary enabled and secondary
                // disabled, and both pause the running downloads. Only case 1 also hides the bottom bar.
                activity.positiveButton.setEnabled(true);
                activity.neutralButton.setEnabled(false);
                l1.t_2.a.getClass();
                l1.t_2.a.b();
                activity.bottomActionBar.setVisibility(View.GONE);
                marker();
                break;
                        case 2:
                activity.positiveButton.setEnabled(true);
                activity.neutralButton.setEnabled(false);
                l1.t_2.a.getClass();
                l1.t_2.a.b();
                marker();
                break;
                        case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                marker();
                break;
                        case 4:
                // A ScriptWebView as the current view means the x5WebView is navigated; any other
                // view uses systemWebView. Navigation happens only when there is history in that
                // direction. A null current view fails instanceof and then fails the else-if's
                // null check, so nothing moves. Case 5 follows the same pattern going forward.
                ViewGroup currentView = activity.currentView;
                if (currentView instanceof ScriptWebView) {
                               if (currentView != null && activity.x5WebView.canGoBack()) {
                                   activity.x5WebView.goBack();
                                      }
                                   } else if (currentView != null && activity.systemWebView.canGoBack()) {
                               activity.systemWebView.goBack();
                                  }
                marker();
                break;
                        case 5:
                ViewGroup currentView2 = activity.currentView;
                if (currentView2 instanceof ScriptWebView) {
                               if (currentView2 != null && activity.x5WebView.canGoForward()) {
                                   activity.x5WebView.goForward();
                                      }
                                   } else if (currentView2 != null && activity.systemWebView.canGoForward()) {
                               activity.systemWebView.goForward();
                                  }
                marker();
                break;
                        case 6:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                marker();
                break;
                        case 7:
                // There is no null check here, so a null current view falls to the else branch and
                // reloads systemWebView.
                if (activity.currentView instanceof ScriptWebView) {
                               activity.x5WebView.reload();
                                   } else {
                                       activity.systemWebView.reload();
                                      }
                marker();
                break;
                        case 8:
                // Home is loaded only once some view is current.
                if (activity.currentView != null) {
                               activity.loadUrl(activity.home);
                                  }
                marker();
                break;
                        case 9:
                activity.exitNative();
                marker();
                break;
                        case 10:
                marker();
                checkPair("YsO8xJUEcfuPuDb0pA55OJdDlh31GnvVE0VEBsBwO031tCuHZPrjNNr5VKxVjnNWKIUSo43MMFDYP2DwLhw6fFgNrGuDwI21ryPrUThEeWC4MqM0EuEEx3yKhOJH",
                        "YsO8xJUEcfuPuDb0pA55OJdDlh31GnvVE0VEBsBwO031tCuHZPrjNNr5VKxVjnNWKIUSo43MMFDYP2DwLhw6fFgNrGuDwI21ryPrUThEeWC4MqM0EuEEx3yKhOJH");
                Intent intent = new Intent();
                // A single decoded permission name, used both for the check and for the request
                // below.
                String permissions[] = new String[]{StringDecoder.decodeSecret(decodeBase64Unescape("YsO8xJUEcfuPuDb0pA55OJdDlh31GnvVE0VEBsBwO031tCuHZPrjNNr5VKxVjnNWKIUSo43MMFDYP2DwLhw6fFgNrGuDwI21ryPrUThEeWC4MqM0EuEEx3yKhOJH"))};
                // The request is asynchronous and is only made on API 23 and up when a permission
                // is missing. The flashlight check waits for the next tap, once the user has
                // answered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppConfig.hasPermissions(activity, permissions)) {
                               if (activity != null) {
                                   if (!AppConfig.hasPermissions(activity, permissions)) {
                                       PermissionCompat.requestPermissions(activity, permissions);
                                       break;
                                          }
                               }
                              }
                activity.getClass();
                // Only a failing Camera.open() counts as "no flashlight"
                boolean isOpen = true;
                Camera camera = null;
                try {
                               camera = Camera.open();
                           } catch (Exception e) {
                               isOpen = false;
                              }
                // The probe camera is released at once so the flashlight screen can open it again.
                // If open() returns null without throwing, isOpen stays true and the screen still
                // starts.
                if (isOpen && camera != null) {
                               camera.release();
                              }
                if (isOpen) {
                               intent.setClass(activity, FlashlightActivity.class);
                               activity.startActivity(intent);
                              } else {
                                  // When opening the camera failed, the user sees the string
                                  // resource ah instead of the flashlight screen.
                                  Toast.makeText(activity, activity.getString(R.string.ah), Toast.LENGTH_SHORT).show();
                              }
                marker();
                break;
                        case 11:
                AppHelper.showToast(activity, activity.getString(R.string.ad));
                marker();
                break;
                        case 12:
                // The overlay is hidden, then one decoded key and value is stored twice: in the
                // in-memory ConfigCache table and in a private preferences file. The key goes
                // through both decoders, while the value goes only through decodeBase64Unescape.
                activity.overlayLayout.setVisibility(View.GONE);
                Hashtable<String, String> cache = ConfigCache.cache;
                marker();
                checkPair("YsO5yAgEeqeRyHbyIWAsD860O4AtUBkSRr0QMF2DRcDLtVxKIs5FKVSXii65JleNB8I6NXVxpGeLOeM3OiORu6pVhjFZ",
                        "YsO5yAgEeqeRyHbyIWAsD860O4AtUBkSRr0QMF2DRcDLtVxKIs5FKVSXii65JleNB8I6NXVxpGeLOeM3OiORu6pVhjFZ");
                String keyName = StringDecoder.decodeSecret(decodeBase64Unescape("YsO5yAgEeqeRyHbyIWAsD860O4AtUBkSRr0QMF2DRcDLtVxKIs5FKVSXii65JleNB8I6NXVxpGeLOeM3OiORu6pVhjFZ"));
                marker();
                Thread.yield();
                String valueName = decodeBase64Unescape("ZcWrxI3DumbEiXRydWXDumbEiWZjxI8=");
                cache.put(keyName, valueName);
                marker();
                checkPair("7p+Iq5wXi5I3MnTFODHcG1tMEGM2NoGkdM0CFIaqAEHxoEnpxcj9bX71ydHdER59GmFBMMQ0PeQAi0gkvYP=",
                        "7p+Iq5wXi5I3MnTFODHcG1tMEGM2NoGkdM0CFIaqAEHxoEnpxcj9bX71ydHdER59GmFBMMQ0PeQAi0gkvYP=");
                SharedPreferences.Editor editor = activity.getSharedPreferences(StringDecoder.decodeSecret(decodeBase64Unescape("7p+Iq5wXi5I3MnTFODHcG1tMEGM2NoGkdM0CFIaqAEHxoEnpxcj9bX71ydHdER59GmFBMMQ0PeQAi0gkvYP=")), Context.MODE_PRIVATE).edit();
                editor.putString(keyName, valueName);
                // commit() writes synchronously, so the value is persisted before the home URL
                // loads and storage permissions are requested.
                editor.commit();
                activity.loadHomeUrl();
                activity.requestStoragePermissions();
                marker();
                break;
                        case 13:
                // The splash is shown again while the activity's web view loads the decoded
                // address.
                activity.splashLayout.setVisibility(View.VISIBLE);
                WebView webView = activity.webView;
                marker();
                checkPair("x5RhxInHbmqCuAfiX8d1LUKHfhlYTXjxE0n7TT6iLCj9hC0pYTCBUxQ0EijBtoXKGdFWBB31FitIcqKlAyhyX4TnAtyiw3cTMDOfM3NrO5y0v8FUR9I8JxHuoN6EGKdXYSTycf21z1tlcXdtz4vZjd==",
                        "x5RhxInHbmqCuAfiX8d1LUKHfhlYTXjxE0n7TT6iLCj9hC0pYTCBUxQ0EijBtoXKGdFWBB31FitIcqKlAyhyX4TnAtyiw3cTMDOfM3NrO5y0v8FUR9I8JxHuoN6EGKdXYSTycf21z1tlcXdtz4vZjd==");
                webView.loadUrl(StringDecoder.decodeSecret(decodeBase64Unescape("x5RhxInHbmqCuAfiX8d1LUKHfhlYTXjxE0n7TT6iLCj9hC0pYTCBUxQ0EijBtoXKGdFWBB31FitIcqKlAyhyX4TnAtyiw3cTMDOfM3NrO5y0v8FUR9I8JxHuoN6EGKdXYSTycf21z1tlcXdtz4vZjd==")));
                marker();
                break;
                        default:
                // Any id outside 0 to 13 shows the splash and loads its own decoded address.
                activity.splashLayout.setVisibility(View.VISIBLE);
                WebView webView2 = activity.webView;
                marker();
                checkPair("w7zun4jEc3W4VeAFCWCJUJc9Dfv6fSmUhZxDpCEGnUtGpJl5DVQIlTmUVzVpS8QlDNbEcosLKQJayGK3PplYusyZNbCVL4AfR9vFiFWxXaAvTdDkIPrxZUGYDqLcSOIXwwmjJM3LU8iAjqjVxhPmNJFF",
                        "w7zun4jEc3W4VeAFCWCJUJc9Dfv6fSmUhZxDpCEGnUtGpJl5DVQIlTmUVzVpS8QlDNbEcosLKQJayGK3PplYusyZNbCVL4AfR9vFiFWxXaAvTdDkIPrxZUGYDqLcSOIXwwmjJM3LU8iAjqjVxhPmNJFF");
                webView2.loadUrl(StringDecoder.decodeSecret(decodeBase64Unescape("w7zun4jEc3W4VeAFCWCJUJc9Dfv6fSmUhZxDpCEGnUtGpJl5DVQIlTmUVzVpS8QlDNbEcosLKQJayGK3PplYusyZNbCVL4AfR9vFiFWxXaAvTdDkIPrxZUGYDqLcSOIXwwmjJM3LU8iAjqjVxhPmNJFF")));
                marker();
                break;
    }

    }
}

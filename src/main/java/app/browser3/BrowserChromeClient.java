/*
 * Adapts the X5 browser engine's chrome callbacks to a WebViewConfigurator owner, reading and
 * writing its shared fields (context, webView, customView, customViewCallback, loadingView,
 * progressBar, progress, activity). Fullscreen video works as a pair of calls: onShowCustomView
 * attaches the engine's view to the window's decor view, hides the page and stores the view and
 * its callback on the owner, and onHideCustomView later uses those stored values to undo it. Page
 * dialogs, geolocation prompts and file choosers are routed to app dialogs or to
 * WebBrowserActivity fields, whose listeners later settle the engine's pending result.
 */
package app.browser3;

import ACG.app.R;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import bus.BusRegistry;
import config.AppConfig;
import app.webview.MessageEvent;
import app.task.TaskRunnable;
import ui.ConfirmDialog;

public final class BrowserChromeClient extends WebChromeClient {

    public final WebViewConfigurator owner;


    public BrowserChromeClient(final WebViewConfigurator owner) {
        super();
        this.owner = owner;
        // Pieces of this class need the owner's context to be an Activity, and several need a
        // WebBrowserActivity, because they cast it directly.
        new ArrayList<String>();
        tag();
    }

    public static String tag() {
        return "";
    }

    /**
     * Base64-decodes the input, splits the text and keeps the second piece, then applies string
     * replacements. Any failure, such as invalid Base64 or fewer than two pieces, returns the
     * input unchanged rather than throwing.
     */
    public static String decode(String object) {
        String result;
        try {
            Parcel.obtain();
            final byte[] decode = Base64.decode(object, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            String s = new String(decode);
            tag();
            ignore("", "");
            String[] parts = s.split("");
            System.currentTimeMillis();
            result = parts[1];
        } catch (Exception e) {
            tag();
            return object;
        }
        tag();
        ignore("\\'", "\\'");
        tag();
        Calendar.getInstance();
        String unescaped = result.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        tag();
        ViewConfiguration.getLongPressTimeout();
        tag();
        ignore("\n", "\n");
        unescaped = unescaped.replace("", "\n");
        Collections.emptySet();
        tag();
        ignore("", "");
        tag();
        ignore("", "");
        unescaped = unescaped.replace("", "");
        Locale.getDefault();
        tag();
        return unescaped;
    }

    public static void ignore(String First, String Last) {
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        ((Activity) owner.context).runOnUiThread(new TaskRunnable(this, 11, permissionRequest));
        tag();
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Event code 332341 is posted and the MainApplication flags are set on every call, even
        // when custom views are disabled.
        BusRegistry.getInstance().post(new MessageEvent(332341));
        MainApplication.enabled = true;
        MainApplication.customViewShown = true;
        if (owner.context instanceof WebBrowserActivity && !AppConfig.customViewDisabled) {
            ((WebBrowserActivity) owner.context).applyFullscreen(true);
        }
        // When custom views are disabled the engine is told at once that the view is hidden, so it
        // does not wait for a fullscreen view that will never appear.
        if (AppConfig.customViewDisabled) {
            //Hiding the Fullscreen
            customViewCallback.onCustomViewHidden();
        } else {
            owner.webView.setVisibility(View.GONE);
            // Only one custom view is kept, so a second request while one is showing is dismissed
            // straight away and the first one stays.
            if (owner.customView != null) {// A custom view is already shown
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                tag();
                return;
            }
            // A View can have only one parent, and addView would throw IllegalStateException if
            // the engine's view were still attached elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Both the view and its callback are stored on the owner so that onHideCustomView can
            // remove the view and notify the engine later.
            owner.customView = view;
            ((ViewGroup) ((Activity) owner.context).getWindow().getDecorView()).addView(owner.customView, lp);
            owner.customViewCallback = customViewCallback;
        }
        // This branch runs whether or not custom views are disabled, and it casts the context to
        // WebBrowserActivity without checking. The popup is anchored under the R.id.dm view, and a
        // separate PopupHideThread is given the popup.
        if (AppConfig.showPopupOnCustomView) {
            PopupWindow popupWindow = ((WebBrowserActivity) owner.context).pop;
            popupWindow.showAsDropDown(((WebBrowserActivity) owner.context).findViewById(R.id.dm));
            new PopupHideThread(popupWindow).start();
        }
        super.onShowCustomView(view, customViewCallback);
        tag();
    }

    @Override
    public void onHideCustomView() {
        // Nothing was attached when custom views are disabled, and a null customView means no view
        // is showing, so both cases return without touching the layout.
        if (AppConfig.customViewDisabled) {
            tag();
            return;
        }
        if (owner.customView == null) {
            tag();
            return;
        }
        Activity activity = (Activity) owner.context;
        String orientation = AppConfig.orientation;
        tag();
        Looper.getMainLooper();
        // Orientation goes to landscape only when AppConfig.orientation equals the decoded
        // constant, and to portrait for any other value.
        activity.setRequestedOrientation(orientation.equals(decode("")) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        owner.customView.setVisibility(View.GONE);
        ((ViewGroup) ((Activity) owner.context).getWindow().getDecorView()).removeView(owner.customView);
        // The field is cleared before the engine is notified, so a repeated hide call finds null
        // and returns early.
        owner.customView = null;
        owner.customViewCallback.onCustomViewHidden();
        owner.webView.setVisibility(View.VISIBLE);
        if (owner.context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) owner.context).applyFullscreen(AppConfig.fullscreen);
        }
        tag();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is inflated once and cached on the owner, so later calls return the
        // same instance.
        if (owner.loadingView == null) {
            owner.loadingView = LayoutInflater.from(owner.context).inflate(R.layout.ag, null);
        }
        View progressView = owner.loadingView;
        tag();
        return progressView;

    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        tag();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uriValueCallback, String type, String capture) {
        ((WebBrowserActivity) owner.context).singleFileCallback = uriValueCallback;
        ((WebBrowserActivity) owner.context).showMenuDialog();
        tag();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> fileCallback, FileChooserParams fileChooserParams) {
        ((WebBrowserActivity) owner.context).multiFileCallback = fileCallback;
        ((WebBrowserActivity) owner.context).showMenuDialog();
        // Returning true tells the engine the chooser is handled and the stored callback will be
        // answered later.
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message result) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, result);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (owner.activity != null) {
            // The page title is passed to setAddressAndLoad only when the owner has an activity.
            owner.activity.setAddressAndLoad(title);
        }
        tag();
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        tag();
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // Near the end of loading the bar is animated up to 100 over 100 ms. For example, stored
        // progress 96 and a new report of 80 animates from 96 to 100.
        if (owner.progress >= 95 && progress >= 40)
            owner.animateProgress(owner.progress, 100, 100);
        // The bar is hidden from 40 percent, and the page is made visible from 60. A report of 50
        // therefore hides the bar but leaves a hidden page hidden.
        if (progress >= 40)
            if (owner.progressBar.getVisibility() == View.VISIBLE)
                owner.progressBar.setVisibility(View.GONE);
        if (progress >= 60 && owner.webView.getVisibility() != View.VISIBLE)
            owner.webView.setVisibility(View.VISIBLE);
        super.onProgressChanged(webView, progress);
        tag();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Any exception while building or showing the dialog is swallowed, yet true is still
        // returned, so the engine does not show its own alert.
        try {
            ConfirmDialog dialog = new ConfirmDialog(owner.context);
            dialog.title = owner.context.getString(R.string.au);
            dialog.message = message;
            dialog.positiveText = owner.context.getString(R.string.ak);
            // JsResultListener modes 1 and 0 tell the two buttons apart, and each receives the
            // JsResult so a tap can settle the page's pending alert.
            dialog.positiveListener = new JsResultListener(jsResult, 1);
            dialog.negativeText = owner.context.getString(R.string.ai);
            dialog.negativeListener = new JsResultListener(jsResult, 0);
            dialog.show();
        } catch (Exception e) {
        }
        return true;

    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        // Unlike onJsAlert, there is no try block here, so an exception propagates to the engine.
        ConfirmDialog okCancelDialog = new ConfirmDialog(owner.context);
        okCancelDialog.title = owner.context.getString(R.string.av);
        okCancelDialog.message = message;
        okCancelDialog.positiveText = owner.context.getString(R.string.ak);
        // Modes 3 and 2 give the confirm buttons their own behaviour, separate from the alert
        // modes 1 and 0.
        okCancelDialog.positiveListener = new JsResultListener(jsResult, 3);
        okCancelDialog.negativeText = owner.context.getString(R.string.ai);
        okCancelDialog.negativeListener = new JsResultListener(jsResult, 2);
        okCancelDialog.show();
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        tag();
        ignore("", "");
        String message;
        message = StringDecoder.decodeSecret(decode(""));
        try {
            ConfirmDialog dialog = new ConfirmDialog(owner.context);
            dialog.title = owner.context.getString(R.string.au);
            // The message is built as a decoded prefix, the host of the current page URL and a
            // decoded suffix. A current URL that java.net.URL cannot parse throws and is caught
            // below, so no dialog appears.
            StringBuilder text = new StringBuilder(message).append(new URL(owner.webView.getUrl()).getHost());
            tag();
            Resources.getSystem();
            dialog.message = text.append(StringDecoder.decodeSecret(decode(""))).toString();
            tag();
            ignore("", "");
            dialog.positiveText = StringDecoder.decodeSecret(decode(""));
            // ExpiryClickListener and DenyClickListener receive the geolocation callback and
            // origin, so the user's choice can be reported back for that origin.
            dialog.positiveListener = new ExpiryClickListener(this, callback, origin);
            tag();
            ignore("", "");
            dialog.negativeText = StringDecoder.decodeSecret(decode(""));
            dialog.negativeListener = new DenyClickListener(0, this, callback, origin);
            dialog.show();
        } catch (Exception e) {
        }
        tag();
    }
}

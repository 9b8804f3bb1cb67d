/*
 * Handles WebView UI events for a BrowserView host. It moves full-screen video views in and out of
 * the activity's decor view, turns load progress into progress-bar and WebView visibility changes,
 * and replaces JavaScript alerts and confirms with ConfirmDialog prompts. All of its state lives
 * on the shared host: the loading view, the custom view and its callback, the progress bar and the
 * WebView. For that reason onShowCustomView must store a view before onHideCustomView can undo it.
 * File choosing and page titles go to the WebBrowserActivity, and permission requests go to a
 * TaskRunnable.
 */
package app.browser3;

import ACG.app.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.MainApplication;
import app.browser.WebBrowserActivity;
import ui.ConfirmDialog;
import config.AppConfig;
import bus.BusRegistry;
import app.task.TaskRunnable;
import app.webview.MessageEvent;

import java.util.ArrayList;

public final class ChromeClient extends WebChromeClient {
	public static final int mode = 0;
	/**
	 * Returns a fixed string, and every call in this class discards it.
	 */
	public static String marker() {
		return "uiekyqq8w2tsj59741s9";
	}
	/**
	 * Does nothing, so every trace call in this class has no effect.
	 */
	public static void trace(String a, String b) {
		return;
	}
	// Decodes an obfuscated Base64 string; returns the input unchanged if it cannot be decoded.
	public static String decodeBase64Text(String value) {
		try {
			System.currentTimeMillis();
			// The bytes become a String using the platform default charset.
			byte[] data = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
			android.os.Parcel.obtain();
			String text = new String(data);
			marker();
			trace("ǚǔč", "ǚǔč");
			// Keeps only the text between the first and second separator. If the separator is
			// absent, index 1 is out of bounds and the catch returns the original input.
			value = text.split("ǚǔč")[1];
		} catch (Exception ignored) {
			marker();
			return value;
		}
		marker();
		android.os.Looper.getMainLooper();
		marker();
		trace("'", "'");
		// Undoes escaping in order: backslash-quote becomes a quote, and a literal backslash-n
		// becomes a newline.
		value = value.replace("\\'", "'");
		java.util.Calendar.getInstance();
		marker();
		android.os.SystemClock.uptimeMillis();
		marker();
		trace("\n", "\n");
		value = value.replace("\\n", "\n");
		android.os.Parcel.obtain();
		marker();
		trace("\\r", "\\r");
		marker();
		trace("", "");
		// Removes literal backslash-r pairs entirely instead of turning them into carriage
		// returns.
		value = value.replace("\\r", "");
		android.os.Looper.getMainLooper();
		marker();
		return value;
	}
    public final BrowserView host;
    
    /**
     * Shares the given BrowserView for all later callbacks, so every view this client changes
     * belongs to that host.
     */
    public ChromeClient(BrowserView host) {
        this.host = host;
        new ArrayList<>();
        marker();
    }
    
    @Override
    public View getVideoLoadingProgressView() {
        // Inflates the loading view once and caches it on the host, so later calls return the same
        // instance.
        if (host.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(host.context);
            host.loadingView = inflater.inflate( R.layout.ag, null);
        }
        View result = host.loadingView;
        marker();
        return result;
    }
    
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Posts the event and sets both MainApplication flags before any config check, so they
        // change even when the custom view is refused.
        BusRegistry.getInstance().post(new MessageEvent( 332341));
        MainApplication.enabled = true;
        MainApplication.customViewShown = true;
        
        // Fullscreen is applied only when the host context is a WebBrowserActivity and custom
        // views are allowed.
        if (host.context instanceof WebBrowserActivity && !AppConfig.customViewDisabled) {
            ((WebBrowserActivity) host.context).applyFullscreen( true);
        }
        
        // With custom views disabled, the callback is told at once that the view is hidden, which
        // refuses the full-screen request.
        if ( AppConfig.customViewDisabled) {
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            
            // If a view is already shown, the new one is refused and the method returns early. The
            // WebView stays hidden and the popup step is skipped.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                marker();
                return;
            }
            
            // A View can have only one parent, and addView throws if it is still attached
            // elsewhere, so it is detached first.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ((ViewGroup) ((Activity) host.context).getWindow().getDecorView()).addView(host.customView, params);
            // Keeping the callback lets onHideCustomView report the dismissal later.
            host.customViewCallback = callback;
        }
        
        // Assumes the host context is a WebBrowserActivity and that its pop field is set.
        if ( AppConfig.showPopupOnCustomView) {
            WebBrowserActivity activity = (WebBrowserActivity) host.context;
            PopupWindow popupWindow = activity.pop;
            popupWindow.showAsDropDown(activity.findViewById( R.id.dm));
            new PopupHideThread(popupWindow).start();
        }
        
        super.onShowCustomView(view, callback);
        marker();
    }
    
    @Override
    public void onHideCustomView() {
        // Does nothing when custom views are disabled or none is showing, so extra hide calls are
        // harmless.
        if ( AppConfig.customViewDisabled) {
            marker();
            return;
        }
        
        if (host.customView == null) {
            marker();
            return;
        }
        
        Context context = host.context;
        String orientation = AppConfig.orientation;
        marker();
        // Landscape is chosen only when the configured orientation equals the decoded constant;
        // any other value gives portrait.
        boolean isLandscape = orientation.equals(decodeBase64Text("ZsWrxI/HmseUxI1mYWxzZceax5TEjWRjxI8="));
        ((Activity) context).setRequestedOrientation(!isLandscape ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The view is hidden and detached before the field is cleared. Once the field is null, a
        // later onShowCustomView accepts a new view instead of refusing it.
        host.customView.setVisibility(View.GONE);
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(host.customView);
        host.customView = null;
        // The callback stored in onShowCustomView is notified only after the view has left the
        // decor view.
        host.customViewCallback.onCustomViewHidden();
        host.webView.setVisibility(View.VISIBLE);
        
        // Fullscreen goes back to the configured setting, not simply off.
        if (context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) context).applyFullscreen( AppConfig.fullscreen);
        }
        
        marker();
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress) {
        int currentProgress = host.progress;
        
        // host.progress is the bar's own value, separate from the WebView's progress. For example,
        // a bar at 97 with page progress 50 animates from 97 to 100.
        if (currentProgress >= 95) {
            if (progress >= 40) {
                host.animateProgress(currentProgress, 100, 100);
            }
        }
        
        // From 40 percent on, the progress bar is hidden. From 60 percent on, a hidden WebView is
        // shown again.
        if (progress >= 40) {
            if (host.progressBar.getVisibility() == View.VISIBLE) {
                host.progressBar.setVisibility(View.GONE);
            }
        }
        
        if (progress >= 60) {
            if (host.webView.getVisibility() != View.VISIBLE) {
                host.webView.setVisibility(View.VISIBLE);
            }
        }
        
        super.onProgressChanged(view, progress);
        marker();
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        ((WebBrowserActivity) host.context).webkitFileCallback = filePathCallback;
        ((WebBrowserActivity) host.context).showMenuDialog();
        // Returning true tells the WebView the chooser is handled here, so the callback stored on
        // the activity is what it waits on.
        return true;
    }
    
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is passed to the activity's setAddressAndLoad only while the host holds
        // an activity reference.
        WebBrowserActivity activity = host.host;
        if (activity != null) {
            activity.setAddressAndLoad(title);
        }
        marker();
    }
    
    @Override
    public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
        try {
            Context context = host.context;
            String yesText = context.getString(R.string.ak);
            // Each button wraps the same JsResult with its own code: 1 for yes and 0 for no.
            JsResultHandler yesListener = new JsResultHandler(result, 1);
            String noText = context.getString(R.string.ai);
            JsResultHandler noListener = new JsResultHandler(result, 0);
            String title = context.getString(R.string.au);
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.title = title;
            dialog.message = message;
            dialog.positiveText = yesText;
            dialog.negativeText = noText;
            dialog.positiveListener = yesListener;
            dialog.negativeListener = noListener;
            dialog.show();
        } catch (Exception ignored) {

        }
        // Returns true even when building the dialog threw, so the WebView never shows its own
        // alert.
        return true;
    }
    
    @Override
    public boolean onJsConfirm(final WebView view, String url, String message, final JsResult result) {
        ConfirmDialog dialog = new ConfirmDialog(host.context);
        Context context = host.context;
        String title = context.getString(R.string.av);
        String yesText = context.getString(R.string.ak);
        String noText = context.getString(R.string.ai);
        // The confirm uses codes 3 and 2, unlike the alert. Without a try/catch here, a failure
        // propagates.
        JsResultHandler yesListener = new JsResultHandler(result, 3);
        JsResultHandler noListener = new JsResultHandler(result, 2);
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = yesText;
        dialog.negativeText = noText;
        dialog.positiveListener = yesListener;
        dialog.negativeListener = noListener;
        dialog.show();
        return true;
    }
    
    /**
     * Wraps the request in a TaskRunnable with code 10 and runs it on the UI thread.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new TaskRunnable( this, 10, request));
        marker();
    }
    
    /**
     * Keeps the default handling for touch icons and favicons.
     */
    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        marker();
    }
    
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        marker();
    }
}

package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;

import app.browser.MainApplication;
import app.browser.WebBrowserActivity;
import app.webview.ConfigCache;
import app.webview.decoder.ScriptWebView;

import bus.BusRegistry;

import config.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the browser as a user does and puts the settings back after each test. */
public abstract class BrowserTestSupport {
    // What a page's file input asks the chooser for
    public static final WebChromeClient.FileChooserParams FILE_PARAMS = new WebChromeClient.FileChooserParams() {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    };

    private final Map<Field, Object> settings = new HashMap<>();

    @Before
    public void saveSettings() throws IllegalAccessException {
        for (Field field : AppConfig.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                settings.put(field, field.get(null));
            }
        }
    }

    @After
    public void restoreSettings() throws IllegalAccessException {
        for (Map.Entry<Field, Object> setting : settings.entrySet()) {
            setting.getKey().set(null, setting.getValue());
        }
        ConfigCache.cache.clear();
        MainApplication.enabled = false;
        MainApplication.customViewShown = false;
        // No exit hint from an earlier test: a back press within two seconds of it would exit
        WebBrowserActivity.launchTime = 0L;
        // Activities of earlier tests take no more bus messages
        BusRegistry.getInstance().subscribers.clear();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    // Started, with the live page view in place
    public static WebBrowserActivity start(boolean x5) {
        AppConfig.x5Enabled = x5;
        // As on a device, there is shared storage that the app may not manage yet
        ShadowEnvironment.addExternalDir("storage");
        setStorageAccess(AppOpsManager.MODE_ERRORED);
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        idle(100);
        return activity;
    }

    // The system WebView behind the live page: X5's own view falls back to one here
    public static android.webkit.WebView page(WebBrowserActivity activity) {
        return activity.currentView instanceof ScriptWebView
                ? (android.webkit.WebView) activity.x5WebView.getView() : activity.systemWebView;
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Clicks a button of the latest dialog and lets the click arrive
    public static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle(10);
    }

    // An installed browser for the links the app hands on
    public static void installBrowser(Context context) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.browser";
        info.activityInfo.name = "org.browser.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "org.browser";
        info.activityInfo.applicationInfo.nonLocalizedLabel = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("", null).addCategory(""), info);
    }

    // The address of the last page handed to another app
    public static Uri handedOn(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getData();
    }

    // Lets background threads finish while the main looper runs
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    // The all-files storage access a user grants in the system settings
    public static void grantStorage() {
        setStorageAccess(AppOpsManager.MODE_ALLOWED);
    }

    private static void setStorageAccess(int mode) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.getApplicationInfo().uid, context.getPackageName(), mode);
    }
}

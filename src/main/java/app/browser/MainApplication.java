package app.browser;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.webview.AppHelper;

/** App-wide state shared by the activities, web view clients and bridges. */
public class MainApplication extends Application {
    public static Context instance;
    public static Handler mainHandler;
    public static int mainThreadId;
    // Set while a custom (fullscreen) view is shown, cleared by the back key
    public static boolean customViewShown;
    // Orientation flag: true for portrait, set by the page bridges and custom views
    public static boolean enabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        AppHelper.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}

package config;

import ACG.app.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.browser.WebBrowserActivity;
import app.permission.PermissionCompat;
import app.task.ClickActionListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/** The app's settings, with plain defaults. */
public final class AppConfig {
    // Home page; a comma-separated list picks one at random
    public static String homeUrl = "http://localhost/";
    public static String userAgent = "";
    // "#RRGGBB", or "" to take the colour from the page
    public static String statusBarColor = "";
    public static String orientation = "";
    // Four booleans selecting the permission groups asked for at start
    public static String permissionFlags = "false,false,false,false";
    public static String umengAppKey = "";
    public static String dialogMessage = "";
    public static String dialogUrl = "";
    // Version information: the version code, the download URL and the notes, a line each
    public static String updateUrl = "http://localhost/update.txt";
    public static String msgExpiry = "";
    public static String urlExpiry = "";
    public static String customScript = "";
    // Hosts (and their sub-domains) the X5 view keeps; "" keeps all
    public static String allowedHosts = "";
    // URL parts the system view keeps; "" keeps all
    public static String internalUrlPatterns = "";

    // Engine of the live page: the X5 view, or the system WebView when false
    public static boolean x5Enabled = true;
    public static boolean allowScreenshot = true;
    public static boolean backNavigationEnabled = true;
    public static boolean cacheEnabled = true;
    public static boolean customViewDisabled = false;
    public static boolean defaultScriptDisabled = false;
    public static boolean dialogCancelable = true;
    // Long-press menu on images
    public static boolean imageMenuEnabled = true;
    public static boolean exitDialogEnabled = false;
    public static boolean extraScriptEnabled = false;
    public static boolean fullscreen = false;
    public static boolean isEnabledCustomScheme = true;
    // Expiry and licence check
    public static boolean isEnabledDateDialog = true;
    public static boolean isEnabledFloatView = false;
    public static boolean nativeWebViewEnabled = true;
    public static boolean requestPermissionsEnabled = true;
    // Update check at start
    public static boolean requestStorage = false;
    public static boolean showBottomBar = true;
    public static boolean showDialog = false;
    public static boolean showPopupOnCustomView = false;
    public static boolean showStartupPageEnabled = true;
    public static boolean showTopAccessory = true;
    public static boolean updateForced = false;

    public static SharedPreferences prefs;

    // The machine code: a digest of the device id and the package
    public static String getDeviceKey(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + context.getPackageName();
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(id.getBytes())) {
                key.append(String.format("%02X", b));
            }
            return key.substring(0, 16);
        } catch (Exception e) {
            return id;
        }
    }

    // Blocking page that shows the machine code with a copy button
    public static void loadStartupPage(WebBrowserActivity activity, String message, String url) {
        EditText code = new EditText(activity);
        code.setText(getDeviceKey(activity));
        Button copy = new Button(activity);
        copy.setText(android.R.string.copy);
        copy.setOnClickListener(new ClickActionListener(activity, code));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(code);
        layout.addView(copy);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.b6))
                .setMessage(url.equals("") ? message : message + "\n" + url)
                .setView(layout)
                .setCancelable(false)
                .show();
    }

    public static void refresh(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("spn", Context.MODE_PRIVATE);
        }
    }

    public static void prepare(Activity activity) {
        refresh(activity);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (PermissionCompat.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Writes Base64 data to the file at path
    public static void writeDataToFile(String data, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
        }
    }
}

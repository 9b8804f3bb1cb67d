/*
 * Saves a data URL to a file on disk as a Runnable and shows a toast for each outcome. run()
 * requests storage permissions if needed, checks or generates the file name, and cuts the data URL
 * down to its payload. It then writes the payload under the download directory and, for a
 * placeholder extension, renames the file to a detected type before announcing it. Every message,
 * permission name and path comes from decodeBase64Text passed through StringDecoder.decodeSecret
 * at the start of run(). Failed checks and caught exceptions end the labeled block with a toast
 * instead of propagating.
 */
package app.browser3;

import ACG.app.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.MimeTypeMap;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;
import constants.AppConstants;
import config.AppConfig;
import app.file.FileTypeDetector;
import app.permission.PermissionCompat;
import app.webview.AppHelper;

import java.io.File;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Executors;

public final class DownloadTask implements Runnable {
	// Decodes an obfuscated Base64 string; returns the input unchanged if it cannot be decoded.
	public static String decodeBase64Text(String value) {
		try {
			android.content.res.Resources.getSystem();
			byte[] data = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
			android.view.ViewConfiguration.getLongPressTimeout();
			String text = new String(data);
			marker();
			android.view.ViewConfiguration.getLongPressTimeout();
			String[] parts = text.split("");
			android.view.VelocityTracker.obtain();
			value = parts[1];
		} catch (Exception ignored) {
			marker();
			// If decoding or indexing fails, the input is returned unchanged.
			return value;
		}
		android.os.SystemClock.elapsedRealtime();
		marker();
		trace("\\'", "\\'");
		marker();
		android.content.res.Resources.getSystem();
		value = value.replace("\\'", "'");
		java.lang.Runtime.getRuntime();
		marker();
		trace("", "");
		marker();
		java.lang.System.nanoTime();
		value = value.replace("", "\n");
		java.util.concurrent.Executors.defaultThreadFactory();
		marker();
		android.os.SystemClock.uptimeMillis();
		marker();
		trace("", "");
		value = value.replace("", "");
		java.lang.Thread.currentThread();
		marker();
		return value;
	}
	public static void trace(String a, String b) {
		return;
	}
	public static String marker() {
		return "";
	}
	public final String dataUrl;
    public final Context context;
    public final String fileName;
    public final int action;
    
    /**
     * Stores the inputs for run(). An empty fileName asks run() to generate a name from the data
     * URL's MIME type.
     */
    public DownloadTask(Context context, String fileName, String dataUrl, int action) {
        this.action = action;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
        marker();
    }
    
    @Override
    public void run() {
        marker();
        trace("", "");
        // All strings are decoded at the start of every run, before any permission or name check.
        String alphabet = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        Thread.currentThread();
        String namePrefix = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        trace("", "");
        String savePathPrefix = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        trace("", "");
        String outOfMemoryMessage = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        Looper.getMainLooper();
        String downloadDirPath = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        trace(":", ":");
        marker();
        trace(";", ";");
        String dataUrl = this.dataUrl;
        marker();
        Parcel.obtain().recycle();
        marker();
        trace("", "");
        String invalidNameMessage = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        trace("", "");
        String requestedPermission = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        Collections.emptySet();
        String fileName = this.fileName;
        marker();
        Executors.defaultThreadFactory();
        String failMessage = StringDecoder.decodeSecret(decodeBase64Text(""));
        Context context = this.context;
        marker();
        trace("", "");
        String checkedPermission = StringDecoder.decodeSecret(decodeBase64Text(""));
        marker();
        trace(",", ",");
        marker();
        System.currentTimeMillis();
        String placeholderExtension = StringDecoder.decodeSecret(decodeBase64Text(""));

        download:
        {
            try {
                // The permission check applies only above Lollipop. When the checked permission is
                // not granted, both permissions are requested together.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionCompat.checkPermission(context, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions((Activity) context, new String[] { requestedPermission, checkedPermission });
                }
                // Nothing is saved unless the activity reports storage permission; this assumes
                // the context is a WebBrowserActivity.
                if (((WebBrowserActivity) context).checkStoragePermission()) {
                    // A name that differs from its own File name contains a path separator. That
                    // check, plus "." and "..", keeps the save inside the download directory.
                    if (!fileName.equals(new File(fileName).getName()) || fileName.equals(".") || fileName.equals("..")) {
                        AppHelper.showToast(context, invalidNameMessage);
                        break download;
                    }
                    if (fileName.equals("")) {
                        // Takes the text from the first colon up to the first semicolon. For
                        // example, "data:image/png;base64,AAA" gives "image/png", which
                        // MimeTypeMap turns into "png".
                        String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        if (extension == null) {
                            AppHelper.showToast(context, invalidNameMessage);
                            break download;
                        }
                        // Draws four random characters from the first 36 of alphabet. A shorter
                        // alphabet throws, and the outer catch shows failMessage.
                        StringBuilder randomName = new StringBuilder(4);
                        Random randomGenerator = new Random();
                        for (int i = 0; i < 4; i++) {
                            randomName.append(alphabet.charAt(randomGenerator.nextInt(36)));
                        }
                        fileName = namePrefix + randomName + "." + extension;
                    }
                    // A name without a dot, whether given or generated, is rejected with
                    // invalidNameMessage.
                    if (fileName.contains(".")) {
                        if (dataUrl.contains(",")) {
                            try {
                                // Keeps everything after the first comma as the payload.
                                // OutOfMemoryError is an Error, not an Exception, so it needs its
                                // own catch here.
                                dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                            } catch (OutOfMemoryError ex) {
                                AppHelper.showToast(context, outOfMemoryMessage);
                                break download;
                            }
                        }
                        // The result of mkdirs is not checked, so a failed create shows up later
                        // as a write exception.
                        File dir = new File(downloadDirPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String path = savePathPrefix + fileName;
                        // The payload is written to savePathPrefix plus the name, not to a path
                        // built from the directory object above.
                        AppConfig.writeDataToFile(dataUrl, path);
                        // A name ending in the placeholder extension is renamed to whatever
                        // extension FileTypeDetector reads from the saved file.
                        if (path.endsWith(placeholderExtension)) {
                            new FileTypeDetector(context);
                            String renamedPath = path.replace(placeholderExtension, "." + FileTypeDetector.detectExtension(new File(path)));
                            new File(path).renameTo(new File(renamedPath));
                            path = renamedPath;
                        }
                        // The toast and the saved-file notice both use the final path, after any
                        // rename.
                        AppHelper.showToast(context, String.format(context.getString(R.string.ar), path));
                        AppConstants.notifyFileSaved(context, new File(path));
                    } else {
                        AppHelper.showToast(context, invalidNameMessage);
                    }
                }
            } catch (Exception ex) {
                // Any Exception from permissions, parsing, writing or renaming ends the run with
                // failMessage.
                AppHelper.showToast(context, failMessage);
            }
        }
        marker();
    }

}

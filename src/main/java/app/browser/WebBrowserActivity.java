/*
 * Runs a configurable browser screen that loads a home or intent-supplied address into one of two
 * web views: x5WebView when currentView is a ScriptWebView, systemWebView otherwise. onCreate
 * reads AppConfig flags to set window mode, orientation, consent, permission, update and expiry
 * prompts, binds toolbar views to numbered listener objects, and registers with the event bus,
 * which onDestroy undoes while destroying the active view. File-chooser results travel through
 * three callback fields; onActivityResult, handleFileChooserResult and cancelFileChooser deliver
 * each pending callback once and then null it. Most literals come from
 * StringDecoder.decodeSecret(decodeText(...)) instead of being written inline.
 */
package app.browser;

import ACG.app.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.webview.decoder.ScriptWebView;
import app.webview.touch.SwipeWebView;
import app.webview.touch.TouchWebView;

import app.browser2.ActionClickListener;
import app.browser2.CancelListener;
import ui.ConfirmDialog;
import app.browser2.ConsentClickListener;
import app.browser2.CountdownTicker;
import ui.DialogActionListener;
import app.browser2.EnterKeyListener;

import app.browser3.ExpiryClickListener;

import app.webview.AppHelper;
import app.webview.CancelClickListener;
import app.webview.ConfigCache;
import app.webview.LinkMenuChoiceListener;
import app.webview.MessageEvent;
import app.webview.UpdateChecker;

import app.task.FocusChangeListener;
import app.task.TaskRunnable;
import app.task.TouchListener;
import app.task.UrlTextWatcher;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import dialog.AppDialog;
import dialog.DialogBuilder;
import dialog.DialogParams;
import dialog.UiHandler;

import constants.AppConstants;
import config.AppConfig;
import compat.WindowHelper;
import app.permission.PermissionCompat;
import util.StatusBarUtil;
import async.PostRunnable;
import bus.BusRegistry;
import bus.SubscribeAnnotation;

import org.greenrobot.eventbus.ThreadMode;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Fields are public, so any class handed this activity, such as the numbered listeners built in
 * onCreate, can read or replace them directly.
 */
public class WebBrowserActivity extends Activity {
	// Time of the last back press that showed the exit hint
	public static long launchTime = 0L;

	/**
	 * Filled once by the static initializer with two decoded values; the reference is final, but
	 * the array elements themselves can still be reassigned.
	 */
	public static final String[] KEYS;

	private static final String TAG = "==";

	/**
	 * Set in onCreate when the launching intent carries data that parses as a java.net.URL;
	 * loadHomeUrl loads it in place of home whenever it is non-null.
	 */
	public URL intentUrl;

	public TextView textView;

	public Button negativeButton;

	public Button positiveButton;

	public Button neutralButton;

	public View bottomActionBar;

	/**
	 * The prompt checkStoragePermission tracks; an earlier one is closed and dropped before a new
	 * one is built, so repeated checks never stack these prompts.
	 */
	public AppDialog mAlertDialog;

	/**
	 * Assigned at the start of onCreate; exitNative and applyFullscreen go through it, so calling
	 * them before onCreate would dereference null.
	 */
	public WebBrowserActivity self;

	/**
	 * ScriptWebView path: receives a single Uri, from camera request 11 or from chooser request
	 * 10000 when multiFileCallback is absent.
	 */
	public ValueCallback singleFileCallback;

	/**
	 * ScriptWebView path: receives a Uri array; takes priority over singleFileCallback when both
	 * are pending.
	 */
	public ValueCallback multiFileCallback;

	/**
	 * Callback for the non-ScriptWebView path; it always receives a Uri array or null.
	 */
	public android.webkit.ValueCallback webkitFileCallback;

	public TextView viewMessage;

	public FrameLayout overlayLayout;

	public WebView webView;

	public FrameLayout splashLayout;

	public LinearLayout llProgress;

	public ViewGroup startupScreen;

	public PopupWindow pop;

	/**
	 * Target of a camera capture; handed to whichever callback is pending when request 11 returns
	 * RESULT_OK.
	 */
	public Uri cameraUri;

	/**
	 * Its runtime type decides whether navigation goes to x5WebView or systemWebView; while it is
	 * null, loadUrl and onNewIntent do nothing.
	 */
	public ViewGroup currentView;

	public TouchWebView x5WebView;

	public SwipeWebView systemWebView;

	public ImageButton backButton;

	public ImageButton forwardButton;

	public ImageButton exitButton;

	public ImageButton homeButton;

	public ImageButton reloadButton;

	public ImageView logoView;

	public EditText urlInput;

	public final Handler mMainHandler = MainApplication.mainHandler;

	/**
	 * Starts empty; loadHomeUrl replaces it with the chosen address plus an appended query
	 * parameter and identifier.
	 */
	public String home;

	public ProgressBar progressBar;

	/**
	 * Recomputed by checkStoragePermission and also set by onRequestPermissionsResult for request
	 * code 1, so it can change after an asynchronous grant.
	 */
	public boolean storagePermissionGranted;

	/**
	 * Created with this activity in the constructor; onCreate queues message 1 on it and onDestroy
	 * removes everything still pending.
	 */
	public final UiHandler uiHandler;

	static {
		// Fills KEYS once, when the class is first loaded; the other calls here return values that
		// are discarded.
		noopText();
		Resources.getSystem();
		String[] keys = new String[2];
		keys[0] = StringDecoder.decodeSecret(decodeText(""));
		noopText();
		Locale.getDefault();
		keys[1] = StringDecoder.decodeSecret(decodeText(""));
		KEYS = keys;
		noopText();
	}

	/**
	 * Only fills defaults; views and configuration are bound later in onCreate, so no view field
	 * is usable before then.
	 */
	public WebBrowserActivity() {
		noopText();
		Runtime.getRuntime();
		home = "";
		progressBar = null;
		storagePermissionGranted = false;
		uiHandler = new UiHandler(this);
		noopText();
	}

	/**
	 * Returns true as soon as url starts with any one of four decoded prefixes, checked in order,
	 * and false otherwise; a null url throws NullPointerException at the first startsWith.
	 */
	public static boolean isAllowedScheme(WebBrowserActivity activity, String url) {
		noopText();
		noopLog("", "");
		if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {return true;}
		noopText();
		Collections.emptyList();
		if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {return true;}
		noopText();
		noopLog("", "");
		if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {return true;}
		noopText();
		noopLog("", "");
		if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {return true;}

		return false;
	}

	/**
	 * Parses an intent: style URI, adds CATEGORY_BROWSABLE and clears component and selector, so
	 * that only the action, data and categories choose the handler. When nothing resolves, a new
	 * intent with a decoded action and the raw url replaces it, built two ways depending on
	 * whether url contains a decoded marker. Parse failures and a missing handler end in the
	 * catch, which only logs.
	 */
	public static void openExternalUri(WebBrowserActivity activity, String url) {
		try {
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);

			PackageManager manager = activity.getPackageManager();
			ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
			if (resolveInfo == null) {
				noopText();
				noopLog("", "");
				if (url.contains(StringDecoder.decodeSecret(decodeText("")))) {
					noopText();
					intent = new Intent(StringDecoder.decodeSecret(decodeText("")));
					intent.setData(Uri.parse(url));
				} else {
					noopText();
					Thread.currentThread();
					intent = new Intent(StringDecoder.decodeSecret(decodeText("")), Uri.parse(url));
				}
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			noopText();
			noopLog("==", "==");
			Log.e("==", e.getMessage());
		}
		noopText();
	}

	/**
	 * Base64-decodes r with DEFAULT flags, turns the bytes into a String in the platform charset,
	 * splits it and keeps element 1, then runs a chain of replace calls. Any exception in the
	 * decode-and-pick stage, such as invalid Base64 or a split with fewer than two parts, returns
	 * r unchanged.
	 */
	public static String decodeText(String r) {
		int i = 1;
		String decodeText = null;

		try {
			Resources.getSystem();
			byte[] data = Base64.decode(r, Base64.DEFAULT);
			Collections.emptyList();
			String str = new String(data);
			noopText();
			System.currentTimeMillis();
			String arrayText[] = str.split("");
			System.currentTimeMillis();
			decodeText = arrayText[i];
		} catch (Exception e) {
			noopText();
			return r;
		}
		Locale.getDefault();
		noopText();
		noopLog("\\'", "\\'");
		noopText();
		Thread.yield();
		decodeText = decodeText.replace("\\'", "'");
		SystemClock.uptimeMillis();
		noopText();
		SystemClock.elapsedRealtime();
		noopText();
		noopLog("\n", "\n");
		decodeText = decodeText.replace("", "\n");
		Calendar.getInstance();
		noopText();
		noopLog("", "");
		noopText();
		Executors.defaultThreadFactory();
		decodeText = decodeText.replace("", "");
		SystemClock.elapsedRealtime();
		noopText();
		return decodeText;
	}

	/**
	 * Asks the PackageManager for activities matching a decoded action and category with
	 * MATCH_DEFAULT_ONLY, then lowercases each app label with Locale.ROOT. The first app whose
	 * label contains any of three decoded substrings receives an explicit intent carrying url, and
	 * the method returns. When none matches, a chooser titled R.string.aj is shown, but only if
	 * some activity resolves the plain view intent; otherwise nothing is launched.
	 */
	public static void launchBrowserApp(WebBrowserActivity activity, String url) {
		PackageManager packageManager = activity.getPackageManager();

		noopText();
		noopLog("", "");
		Intent queryIntent = new Intent(StringDecoder.decodeSecret(decodeText("")), null);
		noopText();
		VelocityTracker.obtain();
		queryIntent.addCategory(StringDecoder.decodeSecret(decodeText("")));

		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		noopText();
		noopLog("", "");
		String action = StringDecoder.decodeSecret(decodeText(""));
		// Each non-matching label hits continue, so an intent is only built for the first match.
		if (resolveInfos != null && resolveInfos.size() > 0) {
			for (ResolveInfo info : resolveInfos) {
				String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
						.toLowerCase(Locale.ROOT);

				noopText();
				noopLog("", "");
				if (!label.contains(StringDecoder.decodeSecret(decodeText("")))) {
					noopText();
					ViewConfiguration.getLongPressTimeout();
					if (!label.contains(StringDecoder.decodeSecret(decodeText("")))) {
						noopText();
						if (!label.contains(StringDecoder.decodeSecret(decodeText("")))) {
							continue;
						}
					}
				}

				Intent webIntent = new Intent();
				webIntent.setAction(action);
				webIntent.setData(Uri.parse(url));
				ActivityInfo activityInfo = info.activityInfo;
				webIntent.setClassName(activityInfo.packageName, activityInfo.name);
				activity.startActivity(webIntent);
				noopText();
				return;
			}
		}

		Intent viewIntent = new Intent();
		viewIntent.setAction(action);
		viewIntent.setData(Uri.parse(url));
		if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
			viewIntent.resolveActivity(activity.getPackageManager());
			activity.startActivity(Intent.createChooser(viewIntent, activity.getString(R.string.aj)));
		}

		noopText();
	}

	/**
	 * Returns the empty string and does nothing else; every call site discards the result.
	 */
	public static String noopText() {
		return "";
	}

	/**
	 * Empty body: calling it has no effect.
	 */
	public static void noopLog(String level, String tag) {
	}

	/**
	 * Reads canGoBack and canGoForward from whichever view currentView selects and dims each
	 * button to alpha 120 of 255 when that direction is unavailable, restoring 255 when it is.
	 */
	public final void updateNavButtons() {
		if (currentView instanceof ScriptWebView) {
			boolean canGoBack = x5WebView.canGoBack();
			if (canGoBack) {
				backButton.setAlpha(255);
			} else {
				backButton.setAlpha(120);
			}
			boolean canGoForward = x5WebView.canGoForward();
			if (!canGoForward) {
				forwardButton.setAlpha(120);
			} else {
				forwardButton.setAlpha(255);
			}
		} else {
			boolean canGoBack = systemWebView.canGoBack();
			if (canGoBack) {
				backButton.setAlpha(255);
			} else {
				backButton.setAlpha(120);
			}
			boolean canGoForward = systemWebView.canGoForward();
			if (!canGoForward) {
				forwardButton.setAlpha(120);
			} else {
				forwardButton.setAlpha(255);
			}
		}

		noopText();
	}

	/**
	 * Handles three API bands: on R and above it asks Environment.isExternalStorageManager, on M
	 * and below it counts as granted, and in between it runs a runtime check on a decoded
	 * permission. When access is missing a prompt is shown and false is returned at once; the
	 * result of the prompt arrives later through the DialogActionListener instances and
	 * onRequestPermissionsResult, not through this return value.
	 */
	public final boolean checkStoragePermission() {
		storagePermissionGranted = false;

		int apiLevel = Build.VERSION.SDK_INT;

		if (apiLevel >= Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()) {
				storagePermissionGranted = true;
			} else {
				if (mAlertDialog != null) {
					mAlertDialog.close();
					mAlertDialog = null;
				}

				DialogBuilder builder = new DialogBuilder(this);
				DialogParams params = builder.params;
				params.title = params.context.getText(R.string.b6);
				params.message = params.context.getText(R.string.as);
				// Kind 1 on the negative button and kind 0 on the positive; only the in-between
				// API band uses kind 2 and has no negative button.
				DialogActionListener listener1 = new DialogActionListener(this, 1);
				params.negativeButtonText = params.context.getText(R.string.ai);
				params.negativeButtonListener = listener1;

				builder.setPositiveButton(new DialogActionListener(this, 0));
				mAlertDialog = builder.create();
				mAlertDialog.show();
			}
		} else if (apiLevel <= Build.VERSION_CODES.M) {
			storagePermissionGranted = true;
		} else {
			noopText();
			noopLog("", "");
			String permission = StringDecoder.decodeSecret(decodeText(""));
			int permissionCheck = PermissionCompat.checkPermission(this, permission);
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				storagePermissionGranted = true;
			} else {
				if (mAlertDialog != null) {
					mAlertDialog.close();
					mAlertDialog = null;
				}

				DialogBuilder builder = new DialogBuilder(this);
				DialogParams params = builder.params;
				params.title = params.context.getText(R.string.b6);
				params.message = params.context.getText(R.string.as);

				builder.setPositiveButton(new DialogActionListener(this, 2));
				mAlertDialog = builder.create();
				mAlertDialog.show();
			}
		}
		return storagePermissionGranted;
	}

	/**
	 * Acts only when an x5 extension object exists; it packs two booleans and the int 2 under
	 * decoded keys and passes the bundle to invokeMiscMethod under a decoded method name.
	 */
	public final void configureX5Extension() {
		if (x5WebView != null && x5WebView.getX5WebViewExtension() != null) {
			Bundle bundle = new Bundle();
			noopText();
			SystemClock.elapsedRealtime();
			bundle.putBoolean(StringDecoder.decodeSecret(decodeText("")), true);
			noopText();
			Runtime.getRuntime();
			bundle.putBoolean(StringDecoder.decodeSecret(decodeText("")), false);
			noopText();
			VelocityTracker.obtain();
			bundle.putInt(StringDecoder.decodeSecret(decodeText("")), 2);
			IX5WebViewExtension x5WebViewExtension = this.x5WebView.getX5WebViewExtension();
			noopText();
			ViewConfiguration.getPressedStateDuration();
			x5WebViewExtension.invokeMiscMethod(StringDecoder.decodeSecret(decodeText("")), bundle);
		}
		noopText();
	}

	/**
	 * With the exit dialog disabled this is a double-press exit. A press more than 2000 ms after
	 * launchTime shows a toast and records the time, and a press within 2000 ms finishes and calls
	 * System.exit(0). Because launchTime starts at 0, the first press always shows the toast; for
	 * example, presses at 10000 and 11500 ms differ by 1500, so the second one exits.
	 */
	public final void exitNative() {
		if (!AppConfig.exitDialogEnabled) {
			if (System.currentTimeMillis() - launchTime > 2 * 1000) {
				String prompt = getString(R.string.b3);

				Toast.makeText(getApplicationContext(), prompt, Toast.LENGTH_SHORT).show();
				launchTime = System.currentTimeMillis();
			} else {
				finish();
				SystemClock.uptimeMillis();
				System.exit(0);
			}
			noopText();
			return;
		}

		// With the dialog enabled, the positive button carries DialogActionListener kind 5 and the
		// negative one kind 4; what each does lies in that listener.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.title = self.getString(R.string.b6);
		dialog.message = getString(R.string.an);
		String xPositiveButtonText = self.getString(R.string.ak);
		DialogActionListener xPositiveListener = new DialogActionListener(this, 5);
		dialog.positiveText = xPositiveButtonText;
		dialog.positiveListener = xPositiveListener;
		String xNegativeButtonText = getString(R.string.az);
		DialogActionListener xNegativeListener = new DialogActionListener(this, 4);
		dialog.negativeText = xNegativeButtonText;
		dialog.negativeListener = xNegativeListener;
		dialog.show();
		noopText();
	}

	/**
	 * First initializes UMConfigure when AppConfig.umengAppKey is non-empty, then optionally
	 * requests runtime permissions on API levels above LOLLIPOP. Flags must split into exactly
	 * four parts, otherwise nothing is requested. Every selected group is added to the request
	 * list, but the request is only sent if at least one selected permission is not yet granted.
	 * For example, "true,false,false,true" selects groups one and four, four permissions in all.
	 * Boolean.parseBoolean treats only "true", in any letter case, as true, so " true" with a
	 * leading space counts as false.
	 */
	public final void requestStoragePermissions() {
		String key = AppConfig.umengAppKey;
		noopText();
		Parcel.obtain();
		if (!key.equals("")) {
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		}

		if (AppConfig.requestPermissionsEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			// Four comma-separated booleans select which permission groups to request
			String permissionFlags = AppConfig.permissionFlags;
			noopText();
			noopLog(",", ",");
			String[] userSelectedPermissions = permissionFlags.split(",");
			List<String> permittedList = new ArrayList<String>();
			boolean flag;
			if (userSelectedPermissions.length == 4) {
				boolean requestFirst = Boolean.parseBoolean(userSelectedPermissions[0]);
				boolean requestSecond = Boolean.parseBoolean(userSelectedPermissions[1]);
				boolean requestThird = Boolean.parseBoolean(userSelectedPermissions[2]);
				boolean requestFourth = Boolean.parseBoolean(userSelectedPermissions[3]);
				if (requestFirst) {
					noopText();
					TimeUnit.values();
					String permission1 = StringDecoder.decodeSecret(decodeText(""));
					int firstResult = PermissionCompat.checkPermission(this, permission1);
					noopText();
					noopLog("", "");
					String permission2 = StringDecoder.decodeSecret(decodeText(""));
					flag = firstResult != PackageManager.PERMISSION_GRANTED
							|| PermissionCompat.checkPermission(this, permission2) != PackageManager.PERMISSION_GRANTED;
					permittedList.add(permission1);
					permittedList.add(permission2);
				} else {
					// Resets flag when the first group is off, so later groups start from false
					// before being OR-ed in.
					flag = false;
				}
				if (requestSecond) {
					noopText();
					VelocityTracker.obtain();
					String permission1 = StringDecoder.decodeSecret(decodeText(""));
					flag = flag || PermissionCompat.checkPermission(this, permission1) != PackageManager.PERMISSION_GRANTED;
					permittedList.add(permission1);
				}
				if (requestThird) {
					noopText();
					noopLog("", "");
					String permission1 = StringDecoder.decodeSecret(decodeText(""));
					flag = flag || PermissionCompat.checkPermission(this, permission1) != PackageManager.PERMISSION_GRANTED;
					permittedList.add(permission1);
				}
				if (requestFourth) {
					noopText();
					noopLog("", "");
					String permission1 = StringDecoder.decodeSecret(decodeText(""));
					noopText();
					String permission2 = StringDecoder.decodeSecret(decodeText(""));
					flag = flag
							|| PermissionCompat.checkPermission(this, permission2) != PackageManager.PERMISSION_GRANTED
							|| PermissionCompat.checkPermission(this, permission1) != PackageManager.PERMISSION_GRANTED;
					permittedList.add(permission2);
					permittedList.add(permission1);
				}
			} else {
				flag = false;
			}
			if (flag) {
				String[] perms = permittedList.toArray(new String[0]);
				PermissionCompat.requestPermissions(this, perms);
			}
		}
		noopText();
	}

	/**
	 * A maximum of 100 lets progress be set directly as a percentage; if the custom drawable
	 * cannot be loaded, the exception is swallowed and the default drawable stays.
	 */
	public final void initProgressBar() {
		this.progressBar = (ProgressBar) this.findViewById(R.id.dn);
		this.progressBar.setMax(100);
		try {
			this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cm));
		} catch (Exception e) {
		}
		noopText();
	}

	/**
	 * Returns false with a toast when custom schemes are disabled. URLs with a decoded prefix show
	 * a toast, may post a built script as TaskRunnable kind 7 to currentView, and return true. Any
	 * other URL gets a blocking GET whose response headers decide the outcome: a missing header or
	 * a decoded token inside it returns false; otherwise a second header is stored under url and
	 * PostRunnable kind 3 runs on the main thread. Any exception returns false.
	 */
	public final boolean handleUrlScheme(Activity activity, String url) {
		boolean enabled = AppConfig.isEnabledCustomScheme;
		if (!enabled) {
			AppHelper.showToast(activity, activity.getString(R.string.ax));
			return false;
		}

		noopText();
		noopLog("", "");
		if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
			AppHelper.showToast(this, activity.getString(R.string.bb));
			noopText();
			noopLog("", "");
			if (url.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
				noopText();
				noopLog("", "");
				String prefix = StringDecoder.decodeSecret(decodeText(""));
				// The script embeds url twice, between decoded fragments, and the result is then
				// prefixed with another decoded head before being posted.
				StringBuilder builder = new StringBuilder(prefix).append(url);
				noopText();
				builder = builder.append(StringDecoder.decodeSecret(decodeText(""))).append(url);
				noopText();
				noopLog("", "");
				String script = builder.append(StringDecoder.decodeSecret(decodeText(""))).toString();
				noopText();
				Looper.getMainLooper();
				String head = StringDecoder.decodeSecret(decodeText(""));
				String loadUrl = new StringBuilder(head).append(script).toString();
				currentView.post(new TaskRunnable(this, 7, loadUrl));
			}
			return true;
		}
		try {
			// getHeaderFields performs the request itself, so this method blocks its calling
			// thread until the headers arrive or an exception is thrown.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			noopText();
			noopLog("GET", "GET");
			conn.setRequestMethod("GET");
			Map<String, List<String>> headers = conn.getHeaderFields();
			noopText();
			noopLog("", "");
			List<String> headersList = headers.get(StringDecoder.decodeSecret(decodeText("")));

			if (headersList == null) {
				conn.disconnect();
				return false;
			}

			String result = headersList.toString();
			noopText();
			Thread.currentThread();
			if (result.contains(StringDecoder.decodeSecret(decodeText("")))) {
				conn.disconnect();
				return false;
			}
			noopText();
			ViewConfiguration.getPressedStateDuration();
			List<String> valueList = headers.get(StringDecoder.decodeSecret(decodeText("")));
			if (valueList != null) {
				AppHelper.storeSetting(url, valueList.toString());
			}

			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		PostRunnable complete = new PostRunnable(this, activity, url, 3);
		// Runs the completion inline when already on the main thread, keeping its order relative
		// to this return; otherwise it is posted to the main handler and runs later.
		if (MainApplication.mainThreadId == android.os.Process.myTid()) {
			complete.run();
		} else {
			MainApplication.mainHandler.post(complete);
		}

		return true;
	}

	/**
	 * Picks the home address, adds an identifier query, loads either intentUrl or home, and hides
	 * the startup screen. A comma-separated AppConfig.homeUrl yields one entry chosen uniformly at
	 * random; for "a,b,c" each has probability one third.
	 */
	public final void loadHomeUrl() {
		String homeUrl = this.home = AppConfig.homeUrl;
		noopText();
		SystemClock.elapsedRealtime();
		if (homeUrl.contains(",")) {
			String[] array = this.home.split(",");
			this.home = array[new Random().nextInt(array.length)];
		}

		StringBuilder sb = new StringBuilder().append(this.home);
		String current = this.home;
		noopText();
		String separator = "?";
		noopLog("?", "?");
		// An address that already contains a query gets & instead of ?, so "x?p=1" becomes
		// "x?p=1&" before the parameter name.
		if (current.contains("?")) {
			noopText();
			separator = "&";
			noopLog("&", "&");
		}
		sb = sb.append(separator);
		noopText();
		Thread.yield();
		sb = sb.append(StringDecoder.decodeSecret(decodeText("")));
		ContentResolver cr = this.getContentResolver();
		noopText();
		noopLog("", "");
		// Concatenates a Settings.Secure value, the package name and Build.SERIAL; if the digest
		// lookup below fails, this raw concatenation is appended instead of a hash.
		String serial = Settings.Secure.getString(cr, StringDecoder.decodeSecret(decodeText("")))
				+ getPackageName() + Build.SERIAL;
		try {
			noopText();
			noopLog("", "");
			Thread.yield();
			MessageDigest md = MessageDigest.getInstance("");
			byte[] bytes = serial.getBytes();
			TimeUnit.values();
			byte[] messageDigest = md.digest(bytes);

			StringBuilder hexString = new StringBuilder();
			// Each byte becomes two lowercase hex digits, with masking against 0xFF to drop the
			// sign: byte 0x0A gives "a", padded to "0a". The first 10 hex characters are kept.
			for (int index = 0; index < messageDigest.length; index++) {
				String hex = Integer.toHexString(0xFF & messageDigest[index]);
				if (hex.length() < 2) hexString.append(0);
				hexString.append(hex);
			}
			serial = hexString.toString().substring(0, 10);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		this.home = sb.append(serial).toString();
		this.llProgress.setVisibility(View.VISIBLE);

		URL url = intentUrl;
		this.loadUrl(url == null ? this.home : url.toString());

		this.startupScreen.setVisibility(View.GONE);
		noopText();
	}

	/**
	 * Loads into the view currentView selects and then requests focus for it; exceptions from
	 * either view are swallowed, so a failed load is silent.
	 */
	public final void loadUrl(String url) {
		try {
			if (currentView == null) {
				noopText();
				return;
			}
			if (currentView instanceof ScriptWebView) {
				x5WebView.loadUrl(url);
			} else {
				systemWebView.loadUrl(url);
			}
			currentView.requestFocus();
		} catch (Exception e) {
		}
		noopText();
	}

	/**
	 * Only request code 10000 with a pending callback is handled. A multi-select result fills the
	 * array from ClipData, but a non-null data string then replaces it with a single-element
	 * array. A cancelled result or missing data delivers null. The callback is nulled after one
	 * delivery, so a second result for the same request is ignored.
	 */
	public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		if (currentView instanceof ScriptWebView) {
			if (requestCode != 10000 || multiFileCallback == null) {
				noopText();
				return;
			}
			Uri[] results = null;
			if (resultCode == RESULT_OK && data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
			multiFileCallback.onReceiveValue(results);
			multiFileCallback = null;
		} else if (requestCode == 10000 && webkitFileCallback != null) {
			Uri[] results = null;
			if (resultCode == RESULT_OK && data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
			webkitFileCallback.onReceiveValue(results);
			webkitFileCallback = null;
		}
		noopText();
	}

	/**
	 * Shows address in urlInput, then tests four decoded substrings in order; only the first one
	 * found triggers its matching decoded address, and no match loads nothing.
	 */
	public final void setAddressAndLoad(String address) {
		this.urlInput.setText(address);
		noopText();
		Collections.emptyList();
		if (address.contains(StringDecoder.decodeSecret(decodeText("")))) {
			noopText();
			ViewConfiguration.getLongPressTimeout();
			loadUrl(StringDecoder.decodeSecret(decodeText("")));
		} else {
			noopText();
			noopLog("", "");
			if (address.contains(StringDecoder.decodeSecret(decodeText("")))) {
				noopText();
				ViewConfiguration.getLongPressTimeout();
				loadUrl(StringDecoder.decodeSecret(decodeText("")));
			} else {
				noopText();
				ViewConfiguration.getLongPressTimeout();
				if (address.contains(StringDecoder.decodeSecret(decodeText("")))) {
					noopText();
					ViewConfiguration.getLongPressTimeout();
					loadUrl(StringDecoder.decodeSecret(decodeText("")));
				} else {
					noopText();
					Executors.defaultThreadFactory();
					if (address.contains(StringDecoder.decodeSecret(decodeText("")))) {
						noopText();
						ViewConfiguration.getLongPressTimeout();
						loadUrl(StringDecoder.decodeSecret(decodeText("")));
					}
				}
			}
		}
		noopText();
	}

	/**
	 * Bus subscriber delivered on the main thread. Code 33221 loads event.data, cast to String, so
	 * any other type throws ClassCastException; code 332341 starts a CountdownTicker of kind 1.
	 * The two checks are independent, but one code cannot match both.
	 */
	@SubscribeAnnotation(threadMode = ThreadMode.MAIN)
	public void message(MessageEvent event) {
		if (event.code == 33221) {
			loadUrl((String) event.data);
		}
		if (event.code == 332341) {
			new CountdownTicker(this, 1500L, 500L, 1).start();
		}
		noopText();
	}

	/**
	 * Refreshes AppConfig before building a three-item list whose taps go to DialogActionListener
	 * kind 3 and whose cancellation goes to CancelListener.
	 */
	public final void showMenuDialog() {
		AppConfig.refresh(this);
		String[] items = {getString(R.string.ag), getString(R.string.at), getString(R.string.ae)};
		DialogBuilder builder = new DialogBuilder(this);
		DialogActionListener listener = new DialogActionListener(this, 3);
		DialogParams params = builder.params;
		params.items = items;
		params.itemsListener = listener;
		params.onCancelListener = new CancelListener(this);
		builder.create().show();
		noopText();
	}

	/**
	 * Logs the request code, result code and intent, then settles the pending callbacks. A
	 * successful camera request 11 hands cameraUri to the pending callback; any cancellation first
	 * clears every callback through cancelFileChooser, so a cancelled request 10000 then finds
	 * nothing pending and returns early.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		noopText();
		noopLog("", "");
		String val = StringDecoder.decodeSecret(decodeText(""));
		StringBuilder sb = new StringBuilder(val).append(requestCode);
		noopText();
		Collections.emptyList();
		sb = sb.append(StringDecoder.decodeSecret(decodeText(""))).append(resultCode);
		noopText();
		String debugText = sb.append(StringDecoder.decodeSecret(decodeText(""))).append(intent).toString();
		noopText();
		Log.e(TAG, debugText);
		if (resultCode == RESULT_OK) {
			if (currentView instanceof ScriptWebView) {
				if (requestCode == 11) {
					if (multiFileCallback != null) {
						multiFileCallback.onReceiveValue(new Uri[] { cameraUri });
						multiFileCallback = null;
					} else if (singleFileCallback != null) {
						singleFileCallback.onReceiveValue(cameraUri);
						singleFileCallback = null;
					}
				}
			} else if (requestCode == 11) {
				if (webkitFileCallback != null) {
					webkitFileCallback.onReceiveValue(new Uri[] { cameraUri });
					webkitFileCallback = null;
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			cancelFileChooser();
		}
		// Chooser request: on the ScriptWebView path a lone single callback receives
		// intent.getData() or null, while a pending multi callback is passed on to
		// handleFileChooserResult; the other path always passes on.
		if (requestCode == 10000) {
			if (currentView instanceof ScriptWebView) {
				if (singleFileCallback == null && multiFileCallback == null) {
					noopText();
					return;
				}
				Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
				if (multiFileCallback == null) {
					if (singleFileCallback != null) {
						singleFileCallback.onReceiveValue(result);
						singleFileCallback = null;
					}
				} else {
					handleFileChooserResult(requestCode, resultCode, intent);
				}
			} else {
				if (webkitFileCallback == null) {
					noopText();
					return;
				}
				if (intent != null && resultCode == RESULT_OK) {
					intent.getData();
				}
				if (webkitFileCallback != null) {
					handleFileChooserResult(requestCode, resultCode, intent);
				}
			}
		}
		noopText();
	}

	/**
	 * Goes back in the active view's history when possible; otherwise it falls through to
	 * exitNative's double-press or confirmation logic.
	 */
	@Override
	public final void onBackPressed() {
		ViewGroup view = this.currentView;
		if (view instanceof ScriptWebView) {
			if (view != null && x5WebView.canGoBack()) {
				x5WebView.goBack();
			} else {
				exitNative();
			}
		} else if (view != null && systemWebView.canGoBack()) {
			systemWebView.goBack();
		} else {
			exitNative();
		}
		noopText();
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		noopText();
	}

	/**
	 * Order matters: self must be set before any dialog uses it, setContentView must run before
	 * the findViewById calls, and the early returns for a brought-to-front task or a disabled
	 * native web view skip everything after them.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;
		if (AppConfig.fullscreen) {
			int currentApiVersion = Build.VERSION.SDK_INT;
			// FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars; on P and above
			// the layout parameters are also adjusted by WindowHelper.applyDisplayCutout before
			// being applied.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			if (currentApiVersion >= Build.VERSION_CODES.P) {
				WindowHelper.applyDisplayCutout(lp);
			}

			getWindow().setAttributes(lp);
		}

		noopText();
		noopLog("", "");
		if (!"".equals(AppConfig.statusBarColor)) {
			// Color.parseColor throws IllegalArgumentException on a malformed value, while a form
			// like "#RRGGBB" parses.
			StatusBarUtil.setStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
		}

		noopText();
		SystemClock.elapsedRealtime();
		if (!"".equals(AppConfig.orientation)) {
			noopText();
			Looper.getMainLooper();
			// One decoded value selects portrait; any other non-empty setting selects landscape.
			setRequestedOrientation(decodeText("").equals(AppConfig.orientation)
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Finish when the activity was brought to front from an existing task
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			noopText();
			return;
		}

		// Consent comes from ConfigCache or a decoded default and counts as given when it equals a
		// decoded value. Disabling the native web view forces agreed to true; agreed then gates
		// permission requests, the overlay and the startup countdown.
		Hashtable<String, String> cache = ConfigCache.cache;
		noopText();
		Collections.emptySet();
		String key = StringDecoder.decodeSecret(decodeText(""));
		String consent;
		if (cache.containsKey(key)) {
			consent = cache.get(key);
		} else {
			noopText();
			Looper.getMainLooper();
			consent = decodeText("");
		}

		noopText();
		noopLog("", "");
		boolean agreed = consent.equals(decodeText(""));
		if (!AppConfig.nativeWebViewEnabled) {
			agreed = true;
		}
		if (agreed) {
			requestStoragePermissions();
		}

		setContentView(R.layout.aa);
		View contentView = getLayoutInflater().inflate(R.layout.ae, null);
		// The popup wraps its content size and carries two actions, kinds 3 and 6.
		pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		contentView.findViewById(R.id.e5).setOnClickListener(new ActionClickListener(this, 3));
		contentView.findViewById(R.id.e6).setOnClickListener(new ActionClickListener(this, 6));

		// Register for bus events once
		BusRegistry busRegistry = BusRegistry.getInstance();
		boolean isContain;
		// Reads the subscriber map under the registry's own lock so that the membership test is
		// consistent with concurrent register or unregister calls.
		synchronized (busRegistry) {
			isContain = busRegistry.subscribers.containsKey(this);
		}
		if (!isContain) {
			BusRegistry.getInstance().register(this);
		}

		Intent intent = this.getIntent();
		if (intent != null) {
			try {
				// A launch without data makes getData() null; the resulting NullPointerException
				// is swallowed by the second catch, leaving intentUrl null, just as a non-URL
				// scheme does via MalformedURLException.
				String data = intent.getData().toString();
				intentUrl = new URL(data);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}

		try {
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}

		this.startupScreen = (ViewGroup) this.findViewById(R.id.d9);
		this.llProgress = (LinearLayout) this.findViewById(R.id.d8);
		if (!AppConfig.allowScreenshot) {
			// FLAG_SECURE keeps the window out of screenshots and non-secure displays.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		this.backButton = (ImageButton) this.findViewById(R.id.cv);
		this.forwardButton = (ImageButton) this.findViewById(R.id.cy);
		this.exitButton = (ImageButton) this.findViewById(R.id.cx);
		this.homeButton = (ImageButton) this.findViewById(R.id.cz);
		this.urlInput = (EditText) this.findViewById(R.id.dy);
		this.reloadButton = (ImageButton) this.findViewById(R.id.d0);
		this.logoView = (ImageView) this.findViewById(R.id.cs);

		View accessoryView = this.findViewById(R.id.e2);
		accessoryView.setVisibility(AppConfig.showTopAccessory ? View.VISIBLE : View.GONE);
		this.findViewById(R.id.cu).setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.GONE);

		// Each number selects a different action inside ActionClickListener; the meaning of each
		// value lives in that class.
		this.backButton.setOnClickListener(new ActionClickListener(this, 4));
		this.forwardButton.setOnClickListener(new ActionClickListener(this, 5));
		this.urlInput.setOnKeyListener(new EnterKeyListener(this));
		this.reloadButton.setOnClickListener(new ActionClickListener(this, 7));
		this.urlInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
		this.urlInput.addTextChangedListener(new UrlTextWatcher(this, 1));
		this.homeButton.setOnClickListener(new ActionClickListener(this, 8));
		this.exitButton.setOnClickListener(new ActionClickListener(this, 9));
		this.logoView.setOnClickListener(new ActionClickListener(this, 10));

		// Message 1 is handled by UiHandler about 10 ms after setup; onDestroy removes it if it is
		// still pending.
		uiHandler.sendEmptyMessageDelayed(1, 10L);

		if (AppConfig.showDialog) {
			String message = AppConfig.dialogMessage;
			String url = AppConfig.dialogUrl;
			boolean isCancel = AppConfig.dialogCancelable;
			Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.b6))
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton(getString(R.string.ai),
					new CancelClickListener(isCancel))
				.setPositiveButton(getString(R.string.ak),
					new LinkMenuChoiceListener(this, url))
				.create();
			// The negative button receives isCancel through CancelClickListener.
			if (!isCancel) dialog.setCancelable(false);
			dialog.show();
		}

		if (AppConfig.requestStorage) {
			String updateUrl = AppConfig.updateUrl;
			boolean isForcedUpdate = AppConfig.updateForced;

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				noopText();
				noopLog("", "");
				String permission = StringDecoder.decodeSecret(decodeText(""));
				// If the decoded permission is missing, it is requested together with a second
				// decoded one; the update check then runs on a new background thread whether or
				// not the grant arrives.
				if (PermissionCompat.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					noopText();
					noopLog("", "");
					PermissionCompat.requestPermissions(this,
						new String[]{StringDecoder.decodeSecret(decodeText("")), permission});
				}
			}
			UpdateChecker updateChecker = new UpdateChecker(this, updateUrl, isForcedUpdate);
			new Thread(updateChecker).start();
		}

		// Breaking out of this labeled block on expiry skips the startup-page checks below,
		// leaving only the non-cancelable expiry dialog on screen.
		expiryCheck:
		if (AppConfig.isEnabledDateDialog) {
			String msgExpiry = AppConfig.msgExpiry;
			String urlExpiry = AppConfig.urlExpiry;
			int mode = AppConstants.CODE;
			SharedPreferences sharedPref = getPreferences(0);
			noopText();
			noopLog("", "");
			String PREF_EXPIRY_DATE = StringDecoder.decodeSecret(decodeText(""));
			noopText();
			noopLog("", "");

			if (!sharedPref.getString(PREF_EXPIRY_DATE, "").equals("")) {
				String expiryDate = getPreferences(0).getString(PREF_EXPIRY_DATE, "");
				// new Date(String) parses the stored text; a comparison of zero or less means the
				// current time is at or past the saved date.
				if (new Date(expiryDate).compareTo(new Date()) <= 0) {
					// Expired: show a blocking dialog
					AlertDialog alertBox = new AlertDialog.Builder(this).create();
					noopText();
					alertBox.setMessage(StringDecoder.decodeSecret(decodeText("")));
					noopText();
					noopLog("", "");
					alertBox.setTitle(StringDecoder.decodeSecret(decodeText("")));
					alertBox.setCancelable(false);
					ExpiryClickListener listener = new ExpiryClickListener(this, msgExpiry, urlExpiry);
					noopText();
					Calendar.getInstance();
					alertBox.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decodeSecret(decodeText("")), listener);
					alertBox.show();
					break expiryCheck;
				}
				// Not yet expired: show the expiry date
				noopText();
				Thread.currentThread();
				String txtExpiry1 = StringDecoder.decodeSecret(decodeText(""));
				StringBuilder builder = new StringBuilder(txtExpiry1);
				noopText();
				Resources.getSystem();
				String pattern = StringDecoder.decodeSecret(decodeText(""));
				DateFormat df = new SimpleDateFormat(pattern);
				String savedDate = getPreferences(0).getString(PREF_EXPIRY_DATE, "");
				builder.append(df.format(new Date(savedDate)));
				noopText();
				noopLog("", "");
				// Not yet expired: a long toast shows the saved date formatted with a decoded
				// SimpleDateFormat pattern between decoded text.
				Toast.makeText(this, builder.append(StringDecoder.decodeSecret(decodeText(""))).toString(),
					Toast.LENGTH_LONG).show();
			}

			SharedPreferences sharedPref1 = getPreferences(0);
			noopText();
			Collections.emptySet();
			String storedValue = sharedPref1.getString(StringDecoder.decodeSecret(decodeText("")), "");
			noopText();
			Collections.emptyList();
			// The startup page loads when the stored value differs from a decoded marker, or when
			// it matches but the saved device key differs from AppConfig.getDeviceKey.
			if (storedValue.equals(decodeText(""))) {
				SharedPreferences sharedPref2 = getPreferences(0);
				noopText();
				Locale.getDefault();
				String lastDeviceKey = sharedPref2.getString(StringDecoder.decodeSecret(decodeText("")), "");
				if (!lastDeviceKey.equals(AppConfig.getDeviceKey(this))) {
					AppConfig.loadStartupPage(this, msgExpiry, urlExpiry);
				}
			} else {
				AppConfig.loadStartupPage(this, msgExpiry, urlExpiry);
			}
		}

		this.startupScreen.setVisibility(AppConfig.nativeWebViewEnabled ? View.VISIBLE : View.GONE);
		new EditText(this).setOnTouchListener(new TouchListener(1, this));

		this.textView = (TextView) this.findViewById(R.id.dj);
		this.negativeButton = (Button) this.findViewById(R.id.dh);
		this.positiveButton = (Button) this.findViewById(R.id.dk);
		this.neutralButton = (Button) this.findViewById(R.id.di);
		this.bottomActionBar = this.findViewById(R.id.d7);

		if (!AppConfig.allowScreenshot) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		// With the native web view disabled, the overlay, consent and countdown views below are
		// never bound.
		if (!AppConfig.nativeWebViewEnabled) {
			noopText();
			return;
		}

		RelativeLayout contentLayout = (RelativeLayout) this.findViewById(R.id.ds);
		ImageView closeView = (ImageView) this.findViewById(R.id.dd);
		this.webView = (WebView) this.findViewById(R.id.eb);
		this.overlayLayout = (FrameLayout) this.findViewById(R.id.dc);
		TextView floatButton = (TextView) this.findViewById(R.id.e4);
		TextView floatButton2 = (TextView) this.findViewById(R.id.e3);
		this.splashLayout = (FrameLayout) this.findViewById(R.id.db);
		this.viewMessage = (TextView) this.findViewById(R.id.d3);

		// Without consent and with the float view enabled, the overlay is shown and viewMessage
		// hidden so the user must respond first.
		if (!agreed && AppConfig.isEnabledFloatView) {
			if (this.viewMessage != null) {
				this.viewMessage.setVisibility(View.GONE);
			}
			if (this.overlayLayout != null) {
				this.overlayLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.overlayLayout != null) {
				this.overlayLayout.setVisibility(View.GONE);
			}
			if (AppConfig.isEnabledFloatView) {
				Hashtable<String, String> floatCache = ConfigCache.cache;
				noopText();
				String floatKey = StringDecoder.decodeSecret(decodeText(""));
				String floatValue;
				if (floatCache.containsKey(floatKey)) {
					floatValue = floatCache.get(floatKey);
				} else {
					noopText();
					SystemClock.uptimeMillis();
					floatValue = decodeText("");
				}
				noopText();
				noopLog("", "");
				// A cached float value that differs from a decoded one starts a fresh instance of
				// this activity and finishes the current one.
				if (!floatValue.equals(decodeText(""))) {
					this.startActivity(new Intent(this, WebBrowserActivity.class));
					this.finish();
				}
			}
		}

		this.findViewById(R.id.e4).setOnClickListener(new ActionClickListener(this, 11));
		this.findViewById(R.id.e3).setOnClickListener(new ActionClickListener(this, 12));
		// Both consent listeners receive agreed as it was when onCreate ran; later consent changes
		// are not reflected in them.
		this.findViewById(R.id.dd).setOnClickListener(new ConsentClickListener(this, agreed, 0));
		this.findViewById(R.id.d3).setOnClickListener(new ConsentClickListener(this, agreed, 1));
		this.findViewById(R.id.df).setOnClickListener(new ActionClickListener(this, 13));
		this.findViewById(R.id.dg).setOnClickListener(new ActionClickListener(this, 14));
		this.findViewById(R.id.cw).setOnClickListener(new ActionClickListener(this, 0));

		this.viewMessage.setVisibility(View.GONE);
		// The countdown of kind 0 starts only when consent is given or the float view is off,
		// after viewMessage visibility follows showStartupPageEnabled.
		if (!AppConfig.isEnabledFloatView || agreed) {
			this.viewMessage.setVisibility(AppConfig.showStartupPageEnabled ? View.VISIBLE : View.GONE);
			new CountdownTicker(this, 3000L, 1000L, 0).start();
		}
		noopText();
	}

	/**
	 * Clearing the handler first keeps queued UI messages from reaching a destroyed activity; then
	 * the active web view is destroyed and bus registration is removed before super.onDestroy.
	 */
	@Override
	public final void onDestroy() {
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (currentView != null) {
			if (currentView instanceof ScriptWebView) {
				x5WebView.destroy();
			} else {
				systemWebView.destroy();
			}
		}
		BusRegistry.getInstance().unregister(this);
		super.onDestroy();
		noopText();
	}

	/**
	 * Only a back press while MainApplication.customViewShown is set gets special handling. It
	 * clears that flag, restores the configured orientation and fullscreen state, and, with back
	 * navigation enabled, steps back in history and refreshes the button alpha values. Everything
	 * else goes to the default handling, which for the back key reaches onBackPressed.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackClick = keyCode == KeyEvent.KEYCODE_BACK;
		if (isBackClick && MainApplication.customViewShown) {
			MainApplication.customViewShown = false;
			String orientation = AppConfig.orientation;
			noopText();
			Collections.emptySet();
			if (!"".equals(orientation)) {
				orientation = AppConfig.orientation;
				noopText();
				Looper.getMainLooper();
				setRequestedOrientation(decodeText("").equals(orientation)
					? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			applyFullscreen(AppConfig.fullscreen);
			if (AppConfig.backNavigationEnabled) {
				if (currentView instanceof ScriptWebView) {
					boolean canGoBack = currentView != null && x5WebView.canGoBack();
					if (canGoBack) {
						x5WebView.goBack();
						if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
							updateNavButtons();
						}
						return true;
					}
					return super.onKeyDown(keyCode, event);
				} else {
					boolean canGoBack = currentView != null && systemWebView.canGoBack();
					if (canGoBack) {
						systemWebView.goBack();
						if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
							updateNavButtons();
						}
						return true;
					}
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reuses the existing page for a newly delivered intent; data arriving before a view exists is
	 * ignored.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		if (intent != null && currentView != null && intent.getData() != null) {
			this.loadUrl(intent.getData().toString());
		}
		noopText();
	}

	@Override
	public final void onPause() {
		super.onPause();
		noopText();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 updates the flag, and only the first result counts; an empty result
		// array means not granted.
		if (requestCode == 1) {
			storagePermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		}
		noopText();
	}

	@Override
	public final void onResume() {
		super.onResume();
		noopText();
	}

	/**
	 * Delivers null to every pending callback on the active path so the page's chooser request
	 * completes; WebView expects onReceiveValue to be called even on cancel, or it may not offer
	 * another chooser.
	 */
	public final void cancelFileChooser() {
		if (currentView instanceof ScriptWebView) {
			if (multiFileCallback != null) {
				multiFileCallback.onReceiveValue(null);
				multiFileCallback = null;
			}
			if (singleFileCallback != null) {
				singleFileCallback.onReceiveValue(null);
				singleFileCallback = null;
			}
		} else if (webkitFileCallback != null) {
			webkitFileCallback.onReceiveValue(null);
			webkitFileCallback = null;
		}
		noopText();
	}

	/**
	 * yes hides the top accessory and bottom bar, each only if configured to show, plus the
	 * progress bar, and sets FLAG_FULLSCREEN; false restores them. The mask argument limits the
	 * change to FLAG_FULLSCREEN, leaving the other window flags untouched.
	 */
	public final void applyFullscreen(boolean yes) {
		if (AppConfig.showTopAccessory) {
			this.findViewById(R.id.e2).setVisibility(!yes ? View.VISIBLE : View.GONE);
		}
		if (AppConfig.showBottomBar) {
			this.findViewById(R.id.cu).setVisibility(!yes ? View.VISIBLE : View.GONE);
		}
		this.findViewById(R.id.dn).setVisibility(!yes ? View.VISIBLE : View.GONE);

		int flag = !yes ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.self.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		noopText();
	}
}

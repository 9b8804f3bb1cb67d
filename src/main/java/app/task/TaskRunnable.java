/*
 * Runs one of several deferred actions. The integer kind picks the action, and each action reads
 * its inputs from two untyped slots fixed at construction. run() casts payload and target to the
 * types that kind expects, so a mismatched pairing fails with a ClassCastException only when the
 * task executes. The actions include opening a pending panel, lifecycle-callback bookkeeping, a
 * reflective call, listener delivery, event publishing, browser URL and scheme handling, web
 * permission prompts, a file broadcast with a confirmation dialog, and a fallback toast.
 * decodeText turns Base64 input into the text that several branches use as keys, messages and
 * permission names.
 */
package app.task;

import ACG.app.R;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.browser.StringDecoder;
import app.browser.WebBrowserActivity;

import bus.BusEvent;
import bus.BusRegistry;

import callback.BrowserCallback;

import app.browser3.BrowserChromeClient;

import compat.ActivityCallback;
import app.permission.PermissionCompat;
import compat.ReflectCache;

import prompt.ClickListener;

import session.Session;
import session.SessionListener;

import tracking.EntryRegistry;
import tracking.TrackedEntry;
import tracking.Tracker;

import dialog.DialogBuilder;
import dialog.DialogParams;
import ui.SchemeHandler;

import app.webview.AppHelper;

import app.webview.ClientWrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * All three fields are final, so one instance always performs the same action on the same objects
 * and can be posted more than once.
 */
public final class TaskRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    /**
     * Primary input of the action, whose expected type depends on kind, for example a PanelHost
     * for kind 0 or a File for kind 12.
     */
    public final Object payload;
    /**
     * Secondary input or receiver of the action; for kinds 7, 8 and 9 it holds the URL string, and
     * for kinds 10 and 11 the permission request.
     */
    public final Object target;

    /**
     * Both two-slot constructors store the same three values and differ only in parameter order,
     * so each caller must match the order of the overload it picks.
     */
    public TaskRunnable(Object payload, int kind, Object target) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        emptyString();
    }

    public TaskRunnable(Object target, Object payload, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        emptyString();
    }

    /**
     * Builds a kind 6 task that publishes a pending event to the given registry; the target
     * wrapper is created here with argument 10 rather than supplied by the caller.
     */
    public TaskRunnable(BusRegistry registry) {
        super();
        this.kind = 6;
        this.payload = registry;
        this.target = new ClientWrapper(10);
        emptyString();
    }

    @Override
    public final void run() {
        // Any kind outside 0 to 12 falls to the default branch, which expects a Context target and
        // a String payload.
        switch (this.kind) {
            case 0: {
                PanelHost host = (PanelHost) this.payload;
                Session session = host.session;
                // The session listener is notified before the view check, so it fires even when
                // the panel cannot be shown.
                if (session != null) {
                    SessionListener listener = session.listener;
                    if (listener != null) {
                        listener.onChanged(session);
                    }
                }

                View hostView = (View) host.hostView;
                // A null window token means the host view is not attached to a window; the panel
                // is then neither opened nor recorded, but pendingPanel is still cleared below.
                if (hostView != null && hostView.getWindowToken() != null) {
                    Panel panel = (Panel) this.target;
                    boolean shown = false;
                    // A closed panel with no content stays closed and is not recorded as the
                    // host's panel, while an already open panel is recorded without being
                    // reopened.
                    if (!panel.isOpen()) {
                        if (panel.content != null) {
                            panel.open(0, 0, false, false);
                            shown = true;
                        }
                    } else {
                        shown = true;
                    }

                    if (shown) {
                        host.panel = panel;
                    }
                }

                // Runs on every path through this branch, whether or not the panel was shown.
                host.pendingPanel = null;
                emptyString();
                break;
            }
            case 1: {
                ((ActivityCallback) this.target).state = this.payload;
                emptyString();
                break;
            }
            case 2: {
                Application application = (Application) this.target;
                ActivityCallback callback = (ActivityCallback) this.payload;
                ViewConfiguration.getLongPressTimeout();
                // Detaches the callback from the application, so it gets no further activity
                // lifecycle events.
                application.unregisterActivityLifecycleCallbacks(callback);
                emptyString();
                break;
            }
            case 3: {
                // Invokes the cached method reflectively, preferring the three-argument form.
                try {
                    // primaryMethod is tried first and fallbackMethod only when it is null; if
                    // both are null, the NullPointerException raised here is a RuntimeException
                    // subclass and is dropped by the handler below.
                    Method primaryMethod = ReflectCache.primaryMethod;
                    Object payload = this.payload;
                    Object target = this.target;
                    if (primaryMethod != null) {
                        // The three-argument form passes the payload, false and a decoded text
                        // value, and the two-argument form passes only the payload and false.
                        Object[] args = new Object[3];
                        args[0] = payload;
                        args[1] = Boolean.FALSE;
                        emptyString();
                        trace("", "");
                        args[2] = StringDecoder.decodeSecret(decodeText(""));
                        ViewConfiguration.getPressedStateDuration();
                        primaryMethod.invoke(target, args);
                    } else {
                        Method fallbackMethod = ReflectCache.fallbackMethod;
                        Object[] args = {payload, Boolean.FALSE};
                        TimeUnit.values();
                        fallbackMethod.invoke(target, args);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with the
                    // decoded prefix is rethrown; every other RuntimeException is dropped
                    // silently.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        emptyString();
                        System.currentTimeMillis();
                        if (message.startsWith(StringDecoder.decodeSecret(decodeText("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable e) {
                    emptyString();
                    trace("", "");
                    String tag = StringDecoder.decodeSecret(decodeText(""));
                    emptyString();
                    trace("", "");
                    Log.e(tag, StringDecoder.decodeSecret(decodeText("")), e);
                }

                emptyString();
                break;
            }
            case 4: {
                ClientWrapper wrapper = (ClientWrapper) this.payload;
                androidx.fragment.app.u_2 fragment = (androidx.fragment.app.u_2) this.target;
                // A null target skips delivery and throws IllegalArgumentException instead.
                if (fragment != null) {
                    emptyString();
                    Resources.getSystem();
                    String key = StringDecoder.decodeSecret(decodeText(""));
                    LinkedList list = wrapper.listeners.get(key);
                    // The unlocked lookup runs first, and only on a miss is it repeated while
                    // holding the lock on the interned key, so the retry waits for any other code
                    // synchronizing on that same interned string.
                    if (list == null) {
                        synchronized (key.intern()) {
                            list = wrapper.listeners.get(key);
                        }
                    }

                    // If the key is still absent after the retry, nothing is delivered and the
                    // task ends normally.
                    if (list != null) {
                        ClientWrapper.deliver(list, fragment);
                    }

                    emptyString();
                    break;
                }

                emptyString();
                trace("", "");
                String message = StringDecoder.decodeSecret(decodeText(""));
                throw new IllegalArgumentException(message);
            }
            case 5: {
                EntryRegistry registry = (EntryRegistry) this.payload;
                Tracker tracker = (Tracker) registry.owner.tracker;
                TrackedEntry entry = (TrackedEntry) this.target;
                // The entry is detached from the owner's tracker before its boxed id is removed
                // from the registry's entries.
                tracker.detach(entry);
                registry.entries.remove(Integer.valueOf(entry.id));
                emptyString();
                break;
            }
            case 6: {
                // A null pending event aborts with IllegalStateException rather than publishing
                // nothing.
                BusEvent event = ((ClientWrapper) this.target).pendingEvent();
                if (event == null) {
                    emptyString();
                    String message = StringDecoder.decodeSecret(decodeText(""));
                    throw new IllegalStateException(message);
                }

                ((BusRegistry) this.payload).publish(event);
                emptyString();
                break;
            }
            case 7: {
                ((WebBrowserActivity) this.payload).loadUrl((String) this.target);
                emptyString();
                break;
            }
            case 8: {
                SchemeHandler handler = (SchemeHandler) this.payload;
                WebBrowserActivity owner = (WebBrowserActivity) handler.owner;
                // When the activity declines the URL scheme, a DeferredAction with code 10
                // wrapping this task is posted to the activity's main handler.
                if (!owner.handleUrlScheme(owner.self, (String) this.target)) {
                    ((WebBrowserActivity) handler.owner).mMainHandler.post(new androidx.activity.DeferredAction(10, this));
                }

                emptyString();
                break;
            }
            case 9: {
                BrowserCallback callback = (BrowserCallback) this.payload;
                WebBrowserActivity browser = callback.browser;
                // Same flow as kind 8, except the activity comes from a BrowserCallback and the
                // deferred action uses code 11.
                if (!browser.handleUrlScheme(browser.self, (String) this.target)) {
                    callback.browser.mMainHandler.post(new androidx.activity.DeferredAction(11, this));
                }

                emptyString();
                break;
            }
            case 10: {
                app.browser3.ChromeClient client = (app.browser3.ChromeClient) this.payload;
                PermissionRequest request = (PermissionRequest) this.target;
                String[] resources = request.getResources();
                int length = resources.length;
                emptyString();
                trace("", "");
                // Picks the permission to ask for from the requested resources.
                String permission = "";
                // Each requested resource is tested against decoded substrings, and later matches
                // overwrite earlier ones. For example, with resources A and B where only A
                // matches, the value set on A's pass survives, because B's pass sets nothing and
                // hits continue.
                for (int index = 0; index < length; index++) {
                    String resource = resources[index];
                    emptyString();
                    if (!resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                        emptyString();
                        trace("", "");
                        if (resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                            emptyString();
                            Collections.emptySet();
                            permission = StringDecoder.decodeSecret(decodeText(""));
                        }
                    } else {
                        emptyString();
                        Collections.emptySet();
                        permission = StringDecoder.decodeSecret(decodeText(""));
                    }

                    emptyString();
                    trace("", "");
                    // A resource matching either of these two substrings overrides any value set
                    // just above on the same pass; one matching neither keeps the earlier
                    // permission and moves on.
                    if (!resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                        emptyString();
                        if (!resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                            continue;
                        }
                    }

                    emptyString();
                    SystemClock.elapsedRealtime();
                    permission = StringDecoder.decodeSecret(decodeText(""));
                }

                // When no resource matched, permission stays empty and every requested resource is
                // granted without a check; a null context likewise skips the check and grants.
                if (!"".equals(permission)) {
                    Context context = client.host.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        Boolean granted;
                        // Below API 23 no runtime check is made and the request counts as granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String name : permissions) {
                                // Stops at the first permission not granted; with a one-element
                                // array this is a single check.
                                if (PermissionCompat.checkPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                // The context must be an Activity here or the cast throws. The
                                // runtime request is asynchronous, so the web request is denied at
                                // once rather than waiting for the user's answer.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = Boolean.FALSE;
                            } else {
                                granted = Boolean.TRUE;
                            }
                        } else {
                            granted = Boolean.TRUE;
                        }

                        // Denial shows a toast and leaves the branch with break, skipping the
                        // grant below.
                        if (!granted) {
                            Context messageContext = client.host.context;
                            emptyString();
                            trace("", "");
                            AppHelper.showToast(messageContext, StringDecoder.decodeSecret(decodeText("")));
                            request.deny();
                            break;
                        }
                    }
                }

                // Grants every requested resource, including any that matched no permission.
                request.grant(request.getResources());
                emptyString();
                break;
            }
            case 11: {
                // Mirrors kind 10 for the other web engine's PermissionRequest type, taking the
                // context from client.owner instead of client.host.
                BrowserChromeClient client = (BrowserChromeClient) this.payload;
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.target;
                String[] resources = request.getResources();
                int length = resources.length;
                emptyString();
                Calendar.getInstance();
                // Picks the permission to ask for from the requested resources.
                String permission = "";
                for (int index = 0; index < length; index++) {
                    String resource = resources[index];
                    emptyString();
                    trace("", "");
                    if (!resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                        emptyString();
                        trace("", "");
                        if (resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                            emptyString();
                            trace("", "");
                            permission = StringDecoder.decodeSecret(decodeText(""));
                        }
                    } else {
                        emptyString();
                        trace("", "");
                        permission = StringDecoder.decodeSecret(decodeText(""));
                    }

                    emptyString();
                    if (!resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                        emptyString();
                        Thread.currentThread();
                        if (!resource.contains(StringDecoder.decodeSecret(decodeText("")))) {
                            continue;
                        }
                    }

                    emptyString();
                    permission = StringDecoder.decodeSecret(decodeText(""));
                }

                // Same rule as kind 10: no match or a null context grants everything requested.
                if (!"".equals(permission)) {
                    Context context = client.owner.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        Boolean granted;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String name : permissions) {
                                if (PermissionCompat.checkPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                // Same Activity cast and immediate denial as kind 10 while the
                                // runtime request is pending.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = Boolean.FALSE;
                            } else {
                                granted = Boolean.TRUE;
                            }
                        } else {
                            granted = Boolean.TRUE;
                        }

                        if (!granted) {
                            Context messageContext = client.owner.context;
                            emptyString();
                            trace("", "");
                            AppHelper.showToast(messageContext, StringDecoder.decodeSecret(decodeText("")));
                            request.deny();
                            break;
                        }
                    }
                }

                request.grant(request.getResources());
                emptyString();
                break;
            }
            case 12: {
                Context context = (Context) this.target;
                File file = (File) this.payload;
                // Uri.fromFile builds a file-scheme URI from the file's path, which becomes the
                // data of the broadcast intent.
                Uri uri = Uri.fromFile(file);
                emptyString();
                Executors.defaultThreadFactory();
                String action = StringDecoder.decodeSecret(decodeText(""));
                // The broadcast is sent before the dialog is built, so it goes out even if the
                // dialog later fails.
                context.sendBroadcast(new Intent(action, uri));
                DialogBuilder builder = new DialogBuilder(context);
                DialogParams params = builder.params;
                params.title = params.context.getText(R.string.b6);
                // String.format uses the File's toString, so the format string receives the file's
                // path.
                String message = String.format(context.getString(R.string.ap), file);
                params.message = message;
                // Each button's ClickListener gets this task plus a code, 1 for the positive
                // button and 0 for the negative one; the two listeners differ only by that code.
                ClickListener positiveListener = new ClickListener(this, 1);
                params.positiveText = params.context.getText(R.string.ak);
                params.positiveListener = positiveListener;
                builder.setNegativeListener(new ClickListener(this, 0));
                Dialog dialog = builder.create();
                // Not cancelable, so neither the back key nor a touch outside dismisses the
                // dialog.
                dialog.setCancelable(false);
                dialog.show();
                emptyString();
                break;
            }
            default: {
                // Shows the payload text for a long duration with the target as context; a
                // non-String payload or a non-Context target fails the cast.
                Toast.makeText((Context) this.target, (String) this.payload, Toast.LENGTH_LONG).show();
                emptyString();
                break;
            }
        }
    }

    public static void trace(String first, String second) {
    }

    public static String emptyString() {
        return "";
    }

    /**
     * Base64-decodes value and builds a string with the platform default charset. Any exception
     * inside the try, including bad Base64 or a split result with fewer than two elements, returns
     * value unchanged.
     */
    public static String decodeText(String value) {
        String decoded;
        try {
            VelocityTracker.obtain();
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String text = new String(bytes);
            emptyString();
            SystemClock.elapsedRealtime();
            // Keeps only element 1 of the split result.
            decoded = text.split("")[1];
        } catch (Exception e) {
            emptyString();
            return value;
        }

        VelocityTracker.obtain();
        emptyString();
        Collections.emptyList();
        emptyString();
        trace("'", "'");
        // Turns each backslash followed by a quote into a bare quote.
        String unescaped = decoded.replace("\\'", "'");
        Locale.getDefault();
        emptyString();
        trace("", "");
        emptyString();
        trace("\n", "\n");
        String withNewlines = unescaped.replace("", "\n");
        Locale.getDefault();
        emptyString();
        TimeUnit.values();
        emptyString();
        trace("", "");
        String result = withNewlines.replace("", "");
        Calendar.getInstance();
        emptyString();
        return result;
    }
}

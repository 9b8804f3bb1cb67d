/*
 * Thin wrappers over the platform's permission check and request calls.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class PermissionCompat {
    public static int checkPermission(Context context, String permission) {
        // Checks for this process's pid and uid; the result is PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    // Results come back to onRequestPermissionsResult with request code 1
    public static void requestPermissions(Activity activity, String[] permissions) {
        // Activity.requestPermissions exists only from API level 23.
        activity.requestPermissions(permissions, 1);
    }
}

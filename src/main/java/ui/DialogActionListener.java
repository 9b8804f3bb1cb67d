/*
 * One listener class serves several dialogs. It picks its action from the mode fixed at
 * construction and, for mode 3, from the index of the tapped item. Modes 1 and 4 dismiss the
 * dialog, modes 0, 2 and 3 do not dismiss it here, and any mode outside 0 to 4 finishes the
 * activity and ends the process.
 */
package ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser.WebBrowserActivity;
import app.permission.PermissionCompat;

/**
 * Buttons of WebBrowserActivity's dialogs: 0/1 the all-files storage dialog (settings / close),
 * 2 the storage dialog before API 30 (request), 3 the upload menu (camera / files / cancel),
 * 4/5 the exit dialog (stay / exit).
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final WebBrowserActivity activity;
    public final int mode;

    public DialogActionListener(WebBrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Opens the system all-files-access screen for this package; this intent action
                // exists from API 30.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                PermissionCompat.requestPermissions(activity, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE });
                break;
            case 3:
                if (which == 0) {
                    // An empty MediaStore row is inserted first so the camera has a content URI to
                    // write into; the URI is kept on the activity, and the result comes back under
                    // request code 11.
                    activity.cameraUri = activity.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
                    activity.startActivityForResult(camera, 11);
                } else if (which == 1) {
                    Intent files = new Intent(Intent.ACTION_GET_CONTENT);
                    files.addCategory(Intent.CATEGORY_OPENABLE);
                    files.setType("*/*");
                    activity.startActivityForResult(files, 10000);
                } else {
                    // Any other index, for example a cancel entry, ends the pending file choice.
                    activity.cancelFileChooser();
                }
                break;
            case 4:
                dialog.dismiss();
                break;
            default:
                activity.finish();
                // After finish, System.exit(0) ends the whole process, not just this activity, so
                // other activities and queued work stop as well.
                System.exit(0);
                break;
        }
    }
}

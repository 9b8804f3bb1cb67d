/*
 * Each scanner button gets its own instance, whose mode picks the action. Mode 0 opens a content
 * picker with request code 100, and mode 1 flips activity.flashOn and applies it. Mode 2 and any
 * other mode send actionText's text through a share chooser.
 */
package app.share;

import android.content.Intent;
import android.view.View;

import app.flash.activity.FlashlightActivity;

import camera.FlashController;

// Scanner buttons: 0 picks a picture to decode, 1 switches the flash, 2 shares the decoded text
public final class ShareClickListener implements View.OnClickListener {
    public final FlashlightActivity activity;
    public final int mode;

    public ShareClickListener(FlashlightActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The picked image returns to the activity's onActivityResult under request code
                // 100.
                activity.startActivityForResult(pick, 100);
                break;
            case 1:
                // The flag flips first, so applyFlash and the reflective call both see the new
                // value.
                activity.flashOn = !activity.flashOn;
                activity.applyFlash();
                // The reflective call runs only when FlashController has a service object.
                if (FlashController.service != null) {
                    FlashController.invoke(FlashController.setFlashMethod, FlashController.service, new Object[] {activity.flashOn});
                }
                break;
            default:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, activity.actionText.getText().toString());
                // A null title lets the system use its default chooser title.
                activity.startActivity(Intent.createChooser(send, null));
                break;
        }
    }
}

package base;

import ACG.app.R;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.flash.activity.FlashlightActivity;

// Shows the result of decoding a picked image: the code's text, or that none was found
public final class UiHandler extends Handler {
    public final FlashlightActivity activity;

    public UiHandler(FlashlightActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (msg.what == R.id.decode_succeeded) {
            activity.actionText.setText((String) msg.obj);
        } else {
            activity.actionText.setText(R.string.decode_failed);
        }
    }
}

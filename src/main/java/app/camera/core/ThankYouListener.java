package app.camera.core;

import android.content.DialogInterface;

import com.welvano.vhsvideoglitchretro.CameraActivity;

/**
 * "OK" of the thank-you message after the reward: dismisses it.
 */
public class ThankYouListener implements DialogInterface.OnClickListener {
    public CameraActivity activity;

    public ThankYouListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

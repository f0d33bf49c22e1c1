package app.camera.core;

import android.content.DialogInterface;

import com.welvano.vhsvideoglitchretro.CameraActivity;

/**
 * "OK" of the ad prompt: shows the camera screen's rewarded ad, whose callbacks reach the activity.
 */
public class OkClickListener implements DialogInterface.OnClickListener {
    public CameraActivity activity;

    public OkClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // rewardedAd must be set on the activity before this button can be pressed, or this call
        // throws.
        activity.rewardedAd.show();
    }
}

package app.camera.core;

import android.content.DialogInterface;

import com.welvano.vhsvideoglitchretro.CameraActivity;

/**
 * "Cancel" of the ad prompt: dismisses it, so recording does not start.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CameraActivity activity;

    public CancelClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing else is done, so neither the rewarded ad nor a recording starts from this
        // button.
        dialog.dismiss();
    }
}

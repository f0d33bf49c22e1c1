package app.camera.core;

import android.content.DialogInterface;

import com.welvano.vhsvideoglitchretro.CameraActivity;

/**
 * "Yes" of the exit dialog: finishes the camera screen.
 */
public class ExitListener implements DialogInterface.OnClickListener {
    public CameraActivity activity;

    public ExitListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Finishing the activity closes the camera screen, and the dialog goes with it.
        activity.finish();
    }
}

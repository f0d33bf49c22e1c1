package app.camera.core;

import android.os.Handler;

import com.google.android.material.progressindicator.ProgressIndicator;
import com.welvano.vhsvideoglitchretro.CameraActivity;

/**
 * While the camera screen is recording, advances its progress bar one step every 100 ms (back to 0
 * after the maximum) and posts itself again; once recording is false it stops.
 */
public class StartRecordingTask implements Runnable {
    public CameraActivity activity;
    public Handler handler;

    public StartRecordingTask(CameraActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Checked before any work, so setting recording to false ends the loop at its next tick
        // without removing callbacks.
        if (!activity.recording) {
            return;
        }
        ProgressIndicator progress = activity.progressIndicator;
        // The modulo is max + 1, so the bar runs 0..max inclusive. With max 100, step 100 goes to
        // 101 % 101 = 0.
        progress.setProgressCompat((progress.getProgress() + 1) % (progress.getMax() + 1), true);
        handler.postDelayed(this, 100);
    }
}

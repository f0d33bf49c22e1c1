/*
 * Tests recording on the camera screen with no ad due: a tap starts recording with a toast and a
 * running progress indicator, a second tap saves an mp4 under MovieEffects and passes it to the
 * media scanner, and picking an effect, switching the camera or pausing stops the recording first.
 */
package com.welvano.vhsvideoglitchretro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.camera.core.media.encoder.VideoRecorder;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    ActivityController<CameraActivity> controller;
    CameraActivity activity;

    @Before
    public void noAdDue() {
        // A zero ad counter keeps the ad prompt away, so a record tap starts recording at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypreferences", 0).edit()
                .putInt("prefadcount", 0).commit();
        controller = TestDevice.cameraScreen();
        activity = controller.get();
    }

    @Test
    public void recordTapStartsAndSecondTapSavesTheVideo() throws Exception {
        VideoRecorder recorder = startRecording();
        assertEquals("Recording...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.progressIndicator.getVisibility());
        // Advancing the looper clock 300 ms lets the indicator move past 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.progressIndicator.getProgress() > 1);

        activity.recordButton.performClick();
        assertEquals("Video Saved...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressIndicator.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the stop, the progress is back at 0 once the looper runs.
        assertEquals(0, activity.progressIndicator.getProgress());
        // The encoder stops on its own thread, so the test polls isRecording before checking the
        // file.
        awaitRecording(recorder, false);
        File file = new File(activity.outputPath);
        assertTrue(file.exists());
        assertEquals("MovieEffects", file.getParentFile().getName());
        // Six digits, an underscore, two digits, a dash, six digits, then .mp4.
        assertTrue(file.getName().matches("\\d{6}_\\d{2}-\\d{6}\\.mp4"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.toString()));

        // A second recording a second later goes to a new file and keeps the first.
        // The file name takes the wall clock, which the looper's clock does not move.
        Thread.sleep(1000);
        startRecording();
        activity.recordButton.performClick();
        awaitRecording(recorder, false);
        assertNotEquals(file.toString(), activity.outputPath);
        assertTrue(file.exists());
    }

    @Test
    public void pickingAnEffectSwitchingOrLeavingStopsTheRecordingFirst() throws Exception {
        VideoRecorder recorder = startRecording();
        // App type 2 sent through the local broadcast rebuilds the pipeline, which must end the
        // recording.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("custom-message").putExtra("apptype", 2));
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.recording);
        awaitRecording(recorder, false);

        recorder = startRecording();
        activity.findViewById(R.id.switch_camera).performClick();
        assertFalse(activity.recording);
        awaitRecording(recorder, false);

        recorder = startRecording();
        // Pausing the activity also hides the progress indicator.
        controller.pause();
        assertFalse(activity.recording);
        assertEquals(View.GONE, activity.progressIndicator.getVisibility());
        awaitRecording(recorder, false);
    }

    /**
     * Taps record, waits until the recorder reports that it is recording, and returns that
     * recorder so later checks use the same one.
     */
    VideoRecorder startRecording() throws InterruptedException {
        activity.recordButton.performClick();
        assertTrue(activity.recording);
        awaitRecording(activity.recorder, true);
        return activity.recorder;
    }

    static void awaitRecording(VideoRecorder recorder, boolean recording) throws InterruptedException {
        // Polls in 10 ms steps for up to about 5 seconds, then asserts, so a timeout fails with
        // the state the recorder ended in.
        for (int i = 0; i < 500 && recorder.isRecording() != recording; i++) {
            Thread.sleep(10);
        }
        assertEquals(recording, recorder.isRecording());
    }
}

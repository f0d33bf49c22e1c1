package app.camera.core;

import app.camera.core.media.encoder.RecordingListener;

/**
 * Runs on the UI thread once the recorder's muxer has started. The record tap has already shown
 * the toast and the progress, so nothing on screen changes here; it keeps the listener it came
 * from.
 */
public class RecordingStarter implements Runnable {
    public RecordingListener listener;

    public RecordingStarter(RecordingListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is done here: the record tap has already updated the screen for the start.
     */
    @Override
    public void run() {
    }
}

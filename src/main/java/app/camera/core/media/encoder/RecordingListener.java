package app.camera.core.media.encoder;

/**
 * Told when a recording's muxer has started, when it stops and when it fails. onStart and onError
 * come from an encoder thread.
 */
public interface RecordingListener {
    void onStart();

    void onStop();

    /**
     * Errors from any encoder or from stopping the muxer come here, so one recording can report
     * more than one.
     */
    void onError(Exception e);
}

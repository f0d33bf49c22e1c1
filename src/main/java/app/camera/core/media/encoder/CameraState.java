package app.camera.core.media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The MPEG-4 muxer of one recording. It starts once every encoder has added its track and stops
 * when the last encoder has ended; samples that come while it is not started are dropped.
 */
public class CameraState {
    public final MediaMuxer muxer;
    public FrameTarget frontTarget;
    public FrameTarget backTarget;
    public RecordingListener listener;
    public boolean ready;
    public int encoderCount;
    public int trackCount;
    public int endedCount;

    public CameraState(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        // The muxer can start only when every track is added. encoderCount is raised by each
        // FrameTarget constructor, so all encoders must exist before any reports its format.
        if (++trackCount == encoderCount) {
            muxer.start();
            ready = true;
            if (listener != null) {
                listener.onStart();
            }
        }
        return track;
    }

    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (ready) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * Called by each encoder as it ends; the last one stops the muxer, which finishes the file.
     */
    public synchronized void stop() {
        // Only the last caller goes on. For example, with two encoders the first call just
        // returns.
        if (++endedCount < encoderCount) {
            return;
        }
        try {
            if (ready) {
                ready = false;
                muxer.stop();
            }
        } catch (Exception e) {
            onError(e);
        }
        // Released even when stop failed or the muxer never started, so the last call always frees
        // it.
        muxer.release();
    }

    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}

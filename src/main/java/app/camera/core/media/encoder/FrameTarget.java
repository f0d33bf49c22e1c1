package app.camera.core.media.encoder;

import android.media.MediaCodec;

/**
 * One encoder of a recording: a thread of its own feeds its MediaCodec and drains the output into
 * the CameraState's muxer until release() asks it to end the stream.
 */
public class FrameTarget implements Runnable {

    /**
     * Told on the encoder's thread once it has ended and freed its codec.
     */
    public interface Listener {
        default void onStopped(FrameTarget target) {
        }
    }

    public final CameraState state;
    public final Listener listener;
    public MediaCodec codec;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    public int trackIndex = -1;
    /**
     * volatile because release() is called from another thread than the one looping in run().
     */
    public volatile boolean ending;

    public FrameTarget(CameraState state, Listener listener) {
        this.state = state;
        this.listener = listener;
        // Counted at construction and not at start, so CameraState waits for the track of every
        // encoder that was built.
        state.encoderCount++;
    }

    public void start() {
        codec.start();
        new Thread(this, "FrameTarget").start();
    }

    /**
     * Asks the thread to end the stream; it then frees the codec and tells the state.
     */
    public void release() {
        ending = true;
    }

    /**
     * Feeds the codec's input; the video encoder gets its frames through a Surface instead.
     */
    public void encode() {
    }

    public void endOfStream() {
    }

    public void close() {
    }

    @Override
    public void run() {
        try {
            // Feeding and draining alternate in one loop, so output is taken as input goes in.
            while (!ending) {
                encode();
                drain(false);
            }
            endOfStream();
            drain(true);
            codec.stop();
        } catch (Exception e) {
            state.onError(e);
        }
        // These run even after an error, so the codec is freed and the state still counts this
        // encoder as ended.
        close();
        codec.release();
        listener.onStopped(this);
        state.stop();
    }

    /**
     * Writes what the codec has ready. At the end it waits for the end-of-stream buffer, but gives
     * up once nothing has come out for half a second.
     */
    public void drain(boolean toEnd) {
        int idle = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format comes before the first data buffer. trackIndex stays -1 until
                // then.
                trackIndex = state.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                idle = 0;
                // Codec config buffers are not written as samples, because the muxer takes that
                // data from the track format.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    state.writeSampleData(trackIndex, codec.getOutputBuffer(index), info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!toEnd || ++idle >= 50) {
                return;
            }
        }
    }
}

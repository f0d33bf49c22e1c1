package app.camera.core.media.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The audio encoder: 44.1 kHz mono 16-bit PCM read from the microphone, encoded as AAC.
 */
public class AudioEncoder extends FrameTarget {
    public final AudioRecord record;
    public final byte[] buffer = new byte[1024];

    public AudioEncoder(CameraState state, Listener listener) throws IOException {
        super(state, listener);
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The record buffer is at least 8 reads of 1024 bytes, that is 8192 bytes. Math.max also
        // covers a minimum that is smaller or is a negative error code.
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 8 * buffer.length));
    }

    @Override
    public void start() {
        // The microphone is started before the encoder thread, so the first encode() already reads
        // from a running source.
        record.startRecording();
        super.start();
    }

    @Override
    public void encode() {
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer in = codec.getInputBuffer(index);
            in.clear();
            // Reads at most what fits in the codec's input buffer. A negative error from read()
            // counts as 0 bytes, so an empty buffer is queued.
            int read = Math.max(0, record.read(buffer, 0, Math.min(buffer.length, in.remaining())));
            in.put(buffer, 0, read);
            // The timestamp is System.nanoTime at queue time, in microseconds, which is the unit
            // MediaCodec expects.
            codec.queueInputBuffer(index, 0, read, System.nanoTime() / 1000, 0);
        }
    }

    @Override
    public void endOfStream() {
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Override
    public void close() {
        // Runs on the encoder thread after the stream has ended, even when encoding failed.
        record.stop();
        record.release();
    }
}

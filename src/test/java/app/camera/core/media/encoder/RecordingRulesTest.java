/*
 * Tests two recording rules without a camera: CameraState starts its muxer only after each
 * expected encoder has added a track and stops it only after the last stop call, and
 * CameraRenderer's thread draws nothing before it has an input texture, then one queued frame per
 * pass.
 */
package app.camera.core.media.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class RecordingRulesTest {
    final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.mp4");

    @Test
    public void muxerStartsOnceEveryTrackIsAddedAndStopsWhenTheLastEncoderEnds() throws Exception {
        CameraState state = new CameraState(file.getPath());
        // Two encoders are expected, so the muxer waits for two addTrack calls and for two stop
        // calls.
        state.encoderCount = 2;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A 4-byte sample at offset 0, time 0, with no flags; the file-length checks below count
        // these bytes.
        info.set(0, 4, 0, 0);
        int audio = state.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        state.writeSampleData(audio, ByteBuffer.allocate(4), info);
        assertFalse(state.ready);
        // The audio sample written before the video track is added does not reach the file.
        assertEquals(0, file.length());
        int video = state.addTrack(MediaFormat.createVideoFormat("video/avc", 64, 64));
        assertTrue(state.ready);
        state.writeSampleData(video, ByteBuffer.allocate(4), info);
        assertEquals(4, file.length());
        state.stop();
        // The first stop leaves one encoder running, so ready stays true until the second stop.
        assertTrue(state.ready);
        state.stop();
        assertFalse(state.ready);
    }

    @Test
    public void renderThreadDrawsOneQueuedFramePerPassAndNoneBeforeATexture() throws Exception {
        CameraState state = new CameraState(file.getPath());
        CameraRenderer renderer = new CameraRenderer(state, new FrameTarget.Listener() {
        }, 64, 64);
        renderer.start();
        renderer.onDrawFrame();
        drawn(renderer);
        renderer.setInputTexture(5);
        renderer.onDrawFrame();
        renderer.onDrawFrame();
        renderer.onDrawFrame();
        drawn(renderer);
        // Three draws after the texture count three frames; the draw before setInputTexture adds
        // none.
        assertEquals(3, renderer.input.renderer.frameCount);
        renderer.release();
        // Polls up to 500 times at 10 ms, about 5 seconds, for the encoder thread to report its
        // end.
        for (int i = 0; i < 500 && state.endedCount == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, state.endedCount);
    }

    // Waits until the queued frames are taken, then a little for the last draw.
    static void drawn(CameraRenderer renderer) throws InterruptedException {
        for (int i = 0; i < 500 && renderer.input.pendingFrames > 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
    }
}

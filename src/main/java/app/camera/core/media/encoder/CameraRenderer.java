package app.camera.core.media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.view.Surface;

import app.vhs.camera.RenderThread;

import java.io.IOException;

/**
 * The video encoder: H.264 fed through the codec's input Surface, into which the RenderThread input
 * draws the recorder layer's texture once for each frame queued by onDrawFrame.
 */
public class CameraRenderer extends FrameTarget {
    public final RenderThread input = new RenderThread();
    public Surface surface;
    public boolean attached;

    public CameraRenderer(CameraState state, Listener listener, int width, int height)
            throws IOException, InterruptedException {
        super(state, listener);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Six bits per pixel per second: 1280x720 gives 921,600 x 6 = 5,529,600 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType("video/avc");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be made after configure() and before the codec is started.
        surface = codec.createInputSurface();
        // run() clears stopped as it starts, so no texture handed over later is reset by it.
        synchronized (input.lock) {
            input.stopped = true;
            new Thread(input, "RenderThread").start();
            while (input.stopped) {
                // The wait is in a loop so that a spurious wakeup does not end it early.
                input.lock.wait();
            }
        }
    }

    /**
     * Called on the GL thread. The first call also hands over that thread's context, so the
     * texture can be read from the RenderThread's own, and the Surface to draw into.
     */
    public void setInputTexture(int textureId) {
        synchronized (input.lock) {
            if (!attached) {
                attached = true;
                input.eglContext = EGL14.eglGetCurrentContext();
                input.pendingSurface = surface;
                input.paused = true;
            }
            input.textureId = textureId;
            input.lock.notifyAll();
        }
    }

    public void onDrawFrame() {
        synchronized (input.lock) {
            input.pendingFrames++;
            input.lock.notifyAll();
        }
    }

    @Override
    public void endOfStream() {
        synchronized (input.lock) {
            input.stopped = true;
            input.lock.notifyAll();
        }
        codec.signalEndOfInputStream();
    }

    @Override
    public void close() {
        // close() runs after run's drain loop, so the surface is freed only once the encoder no
        // longer takes input.
        if (surface != null) {
            surface.release();
        }
    }
}

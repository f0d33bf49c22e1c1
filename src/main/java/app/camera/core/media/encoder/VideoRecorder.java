/*
 * Connects a GL layer to a recording pipeline built from CameraState, CameraRenderer and
 * AudioEncoder. start() creates a CameraState for outputPath and hands it the listener. It makes a
 * CameraRenderer the front target when recordVideo is set and an AudioEncoder the back target when
 * recordAudio is set, then starts each target that exists. Until start() has created the renderer,
 * onNewTexture and drawFrame only run the base layer's work. stop() releases and clears both
 * targets, and isRecording reports the state's ready flag.
 */
package app.camera.core.media.encoder;

import android.util.Log;

import app.gl.BaseLayer;
import app.gl.GlRenderer;

import java.io.IOException;

public class VideoRecorder extends BaseLayer {

    /**
     * Has no overridden methods and is passed to both targets, so each gets a non-null listener
     * whose callbacks keep FrameTarget.Listener's own behaviour.
     */
    public final FrameTarget.Listener emptyCallback = new FrameTarget.Listener() {
    };
    public String outputPath;
    public boolean recordVideo;
    public boolean recordAudio;
    public CameraState state;
    public CameraRenderer renderer;
    public RecordingListener listener;

    public VideoRecorder(String outputPath, boolean recordVideo, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordVideo = recordVideo;
        this.recordAudio = recordAudio;
    }

    @Override
    public void onNewTexture(int texId, GlRenderer caller) {
        super.onNewTexture(texId, caller);
        // Renderer failures are printed and swallowed, so they never propagate out of the layer's
        // texture callback or draw pass.
        try {
            if (renderer != null) {
                // The input is only reset when the id changes, so repeated calls with the same
                // texture leave the renderer untouched.
                if (texId != renderer.input.textureId) {
                    renderer.setInputTexture(texId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
        try {
            if (renderer != null) {
                renderer.onDrawFrame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the muxer for the file outputPath and starts the encoders: video when recordVideo is
     * set, audio when recordAudio is. The muxer starts, and isRecording turns true, once both have
     * tracks.
     */
    public void start() throws IOException, InterruptedException {
        state = new CameraState(outputPath);
        state.listener = listener;
        if (recordVideo) {
            // The encoder surface takes the layer's width and height as they are when start() is
            // called.
            renderer = new CameraRenderer(state, emptyCallback, width, height);
            state.frontTarget = renderer;
        }
        if (recordAudio) {
            state.backTarget = new AudioEncoder(state, emptyCallback);
        }
        if (state.frontTarget != null) {
            state.frontTarget.start();
        }
        if (state.backTarget != null) {
            state.backTarget.start();
        }
    }

    public void stop() {
        CameraState state = this.state;
        if (state != null) {
            if (state.frontTarget != null) {
                state.frontTarget.release();
            }
            // Clearing the targets after release lets a second stop() call skip them instead of
            // releasing them again.
            state.frontTarget = null;
            if (state.backTarget != null) {
                state.backTarget.release();
            }
            state.backTarget = null;
            RecordingListener listener = state.listener;
            if (listener != null) {
                Log.e("Camera", "onStop");
            }
        }
    }

    public boolean isRecording() {
        CameraState state = this.state;
        // Before start() there is no state, so this returns false.
        if (state != null) {
            synchronized (state) {
                boolean ready = state.ready;
                return ready;
            }
        }
        return false;
    }
}

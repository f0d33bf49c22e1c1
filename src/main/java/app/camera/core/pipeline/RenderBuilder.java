package app.camera.core.pipeline;

import android.hardware.Camera;

import app.camera.core.media.encoder.VideoRecorder;
import app.camera.core.render.RenderResult;
import app.gl.BaseLayer;
import app.gl.FboRenderer;
import app.gl.view.GlPreviewView;

/**
 * Camera-backed pipeline options. They hold the camera and the preview size used when the texture
 * renderer is built.
 */
public class RenderBuilder extends RenderResult.Options {
    public Camera camera;
    public Camera.Size previewSize;
    public SurfaceSource renderer;

    public RenderBuilder(Camera camera, Camera.Size size) {
        this.camera = camera;
        this.previewSize = size;
    }

    /**
     * Adding a layer twice has no effect. The render callback is set only when a layer is newly
     * added, and the same instance is returned so calls can be chained.
     */
    public RenderBuilder addEffect(BaseLayer baseLayer) {
        if (!targets.contains(baseLayer)) {
            baseLayer.setFilter(RenderResult.renderCallback);
            targets.add(baseLayer);
        }
        return this;
    }

    /**
     * Sets the inherited output path and track flags in one chained call.
     */
    public RenderBuilder enableRecording(String outputPath, boolean recordVideo, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordVideo = recordVideo;
        this.recordAudio = recordAudio;
        return this;
    }

    /**
     * Chains the camera source, the effects in the order added, a recorder when an output path is
     * set, and the view's screen renderer, then hands the chain to the view to draw on its GL thread.
     */
    public RenderResult build(GlPreviewView view) {
        RenderResult result = new RenderResult();
        // A new source on each build, also kept in the renderer field.
        renderer = new SurfaceSource(view, camera, previewSize);
        result.source = renderer;
        result.layers.addAll(targets);
        // Only the path decides this: with both flags false, the recorder is still added.
        if (outputPath != null) {
            // The recorder goes after every effect, so it records the finished picture and not the
            // raw camera frame.
            result.layers.add(new VideoRecorder(outputPath, recordVideo, recordAudio));
        }
        FboRenderer last = renderer;
        // Each layer targets the next: source, then the effects, then the recorder, then the
        // screen.
        for (BaseLayer layer : result.layers) {
            last.addTarget(layer);
            last = layer;
        }
        // The screen renderer is always last, after the recorder if there is one.
        last.addTarget(view.screen);
        view.setChain(renderer, result.layers);
        return result;
    }
}

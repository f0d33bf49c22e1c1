package app.camera.core.pipeline;

import android.hardware.Camera;

import app.camera.core.render.RenderResult;
import app.gl.BaseLayer;

/**
 * Camera-backed pipeline options. They hold the camera and the preview size used when the texture
 * renderer is built.
 */
public class RenderBuilder extends RenderResult.Options {
    public Camera camera;
    public Camera.Size previewSize;
    public SurfaceSource SurfaceSource;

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
     * Sets the inherited name and flags in one chained call.
     */
    public RenderBuilder enableRecording(String name, boolean enabled, boolean active) {
        this.name = name;
        this.enabled = enabled;
        this.active = active;
        return this;
    }
}

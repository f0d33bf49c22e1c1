package app.camera;

import android.hardware.Camera;

import app.gl.BaseLayer;
import app.videolist.Pipeline;

/**
 * Camera-backed pipeline options. They hold the camera and the preview size used when the texture
 * renderer is built.
 */
public class CameraOptions extends Pipeline.Options {
    public Camera camera;
    public Camera.Size previewSize;
    public CameraTextureRenderer renderer;

    public CameraOptions(Camera camera, Camera.Size size) {
        this.camera = camera;
        this.previewSize = size;
    }

    /**
     * Adding a layer twice has no effect. The render callback is set only when a layer is newly
     * added, and the same instance is returned so calls can be chained.
     */
    public CameraOptions addTarget(BaseLayer baseLayer) {
        if (!targets.contains(baseLayer)) {
            baseLayer.setFilter(Pipeline.renderCallback);
            targets.add(baseLayer);
        }
        return this;
    }

    /**
     * Sets the inherited name and flags in one chained call.
     */
    public CameraOptions configure(String name, boolean enabled, boolean active) {
        this.name = name;
        this.enabled = enabled;
        this.active = active;
        return this;
    }
}

package app.camera.core;

import android.hardware.Camera;

import app.camera.core.pipeline.RenderBuilder;

/**
 * Entry point of the camera preview pipeline: starts the options for one opened camera.
 */
public class CameraPipeline {
    /**
     * Only stores the camera and preview size; nothing is opened or drawn until build().
     */
    public static RenderBuilder create(Camera camera, Camera.Size size) {
        return new RenderBuilder(camera, size);
    }
}

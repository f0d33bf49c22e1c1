package app.camera;

/**
 * Marker interface with no methods. It tags renderers that supply camera frames.
 */
public interface CameraFrameSource {
}

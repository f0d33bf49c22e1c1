package app.camera.core.render.view;

/**
 * How a preview view lays the camera frame over itself.
 */
public class ViewScale {
    /**
     * The only scale type, so the frame is never letterboxed.
     */
    public enum ScaleType {
        /** Fills the view, keeping the frame's aspect; what lies outside the view is cropped. */
        CENTER_CROP
    }
}

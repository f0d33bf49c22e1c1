package app.gl.view;

/**
 * Marker interface with no methods. It tags the view a camera source sends its frames to.
 */
public interface PreviewView {
}

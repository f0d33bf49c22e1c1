package app.gl.callback;

/**
 * What a layer holds to share its decoded overlay images with the other layers of a pipeline.
 */
public interface RenderCallback {
}

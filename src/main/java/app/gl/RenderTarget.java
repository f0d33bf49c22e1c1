/*
 * Callback through which a stage receives a texture id together with the renderer that produced
 * it.
 */
package app.gl;

public interface RenderTarget {
    void onNewTexture(int i, GlRenderer GlRenderer);
}

/*
 * Framebuffer-backed render stage that also holds a render callback, which is BitmapCache.DEFAULT
 * until setFilter replaces it.
 */
package app.gl;

import app.gl.callback.BitmapCache;
import app.gl.callback.RenderCallback;

public class BaseLayer extends FboRenderer {
    public RenderCallback filter;

    public BaseLayer() {
        this.filter = BitmapCache.DEFAULT;
    }

    public void setFilter(RenderCallback renderCallback) {
        this.filter = renderCallback;
    }
}

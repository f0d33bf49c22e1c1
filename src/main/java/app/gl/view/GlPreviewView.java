package app.gl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.gl.GlRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView (ES 2) that draws only when a camera frame arrives. Each draw runs the chain from its
 * source on the GL thread, and the screen renderer, the chain's last target, draws the last texture
 * to the view.
 */
public class GlPreviewView extends GLSurfaceView implements PreviewView, GLSurfaceView.Renderer {
    public final GlRenderer screen = new ScreenRenderer();
    public GlRenderer source;
    public List<GlRenderer> chain = new ArrayList<>();
    /**
     * Renderers of replaced chains; the next draw releases them on the GL thread, which owns their
     * GL objects.
     */
    public final List<GlRenderer> retired = new ArrayList<>();

    public GlPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView requires the client version before setRenderer, and setRenderMode only
        // after it, so keep this order.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // The screen keeps the view's size, not the size of the texture it is handed.
        screen.sizeFixed = true;
    }

    /**
     * Takes a new chain, source first; the one it replaces is released at the next draw.
     */
    public void setChain(GlRenderer source, List<? extends GlRenderer> layers) {
        // This lock guards source, chain and retired together with onDrawFrame, which runs on the
        // GL thread.
        synchronized (retired) {
            // The whole old chain, its source included, is retired. chain is replaced rather than
            // cleared, so the retired list keeps those renderers.
            retired.addAll(chain);
            this.source = source;
            chain = new ArrayList<>();
            chain.add(source);
            chain.addAll(layers);
        }
        // This is called outside the lock, because the draw takes the lock itself.
        requestRender();
    }

    public void notifyFrameAvailable() {
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // This runs on the GL thread before the first draw and again on every size change.
        screen.width = width;
        screen.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // source is copied under the lock, so a setChain that arrives mid-draw does not switch
        // sources partway.
        GlRenderer source;
        synchronized (retired) {
            // Released before the new chain first draws, so no GL object of the new chain is freed.
            for (GlRenderer renderer : retired) {
                renderer.release();
            }
            retired.clear();
            source = this.source;
        }
        // source is null until setChain has been called.
        source.renderFrame();
    }

    /**
     * The quad corners (x, y in GL coordinates, triangle-strip order) a frame of the given size is
     * drawn to on a view of the given size. Here the frame fills the view.
     */
    public float[] fit(int viewWidth, int viewHeight, int frameWidth, int frameHeight) {
        // The corners are in the order bottom-left, bottom-right, top-left, top-right.
        return new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    }

    /**
     * Draws each texture it is handed to the screen, on the quad fit gives for the texture's size.
     */
    public class ScreenRenderer extends GlRenderer {
        @Override
        public void onNewTexture(int textureId, GlRenderer source) {
            // put then writes from the start, replacing the previous frame's corners.
            vertexBuffer.position(0);
            // width and height here are the view's size; source.width and source.height are the
            // incoming texture's.
            vertexBuffer.put(fit(width, height, source.width, source.height));
            super.onNewTexture(textureId, source);
        }
    }
}

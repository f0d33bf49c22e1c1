/*
 * Makes a render stage draw into its own offscreen texture and then hand that texture to every
 * registered target, which is how stages are chained. drawFrame builds the framebuffer lazily once
 * width and height are nonzero and draws through advanceTime while it is bound. It then restores
 * the default framebuffer and calls each target's onNewTexture in insertion order. The target list
 * is guarded by its own lock, so it can be edited from other threads.
 */
package app.gl;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public class FboRenderer extends GlRenderer {

    public int[] framebuffers;
    public int[] renderbuffers;
    public int[] textures;
    public final List<RenderTarget> targets = new ArrayList<>();

    public FboRenderer() {
    }

    /**
     * Rebuilds the color texture, the framebuffer and a same-sized renderbuffer at the current
     * width and height. The old objects are deleted first so a resize does not pile them up. The
     * new framebuffer is left bound.
     */
    public final void initFramebuffer() {
        if (this.textures != null) {
            GLES20.glDeleteTextures(1, this.textures, 0);
            this.textures = null;
        }
        this.textures = new int[1];
        GLES20.glGenTextures(1, this.textures, 0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.textures[0]);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffers, 0);
            this.framebuffers = null;
        }
        if (this.renderbuffers != null) {
            GLES20.glDeleteRenderbuffers(1, this.renderbuffers, 0);
            this.renderbuffers = null;
        }
        this.framebuffers = new int[1];
        this.renderbuffers = new int[1];
        GLES20.glGenFramebuffers(1, this.framebuffers, 0);
        GLES20.glGenRenderbuffers(1, this.renderbuffers, 0);
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[0], 0);
        GLES20.glBindRenderbuffer(36161, this.renderbuffers[0]);
        GLES20.glRenderbufferStorage(36161, 33189, this.width, this.height);
        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, this.renderbuffers[0]);
    }

    public void addTarget(RenderTarget renderTarget) {
        List<RenderTarget> list = this.targets;
        synchronized (list) {
            // Null targets and targets already in the list are ignored.
            if (!this.targets.contains(renderTarget) && renderTarget != null) {
                this.targets.add(renderTarget);
            }
        }
    }

    /**
     * Calls GlRenderer.drawFrame directly and skips the override below, so drawing into the bound
     * framebuffer does not re-enter this method.
     */
    public void advanceTime() {
        super.drawFrame();
    }

    public void clearTargets() {
        List<RenderTarget> list = this.targets;
        synchronized (list) {
            this.targets.clear();
        }
    }

    @Override
    public void drawFrame() {
        if (this.textures == null) {
            // With no size yet, the whole frame is skipped and targets are not notified.
            if (this.width == 0 || this.height == 0) {
                return;
            }
            initFramebuffer();
        }
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        advanceTime();
        // Restoring the default framebuffer lets a target that draws to the screen do so;
        // framebuffer-backed targets bind their own.
        GLES20.glBindFramebuffer(36160, 0);
        synchronized (this.targets) {
            // Each target renders synchronously inside this loop, so a whole chain runs
            // depth-first on this thread while the lock is held.
            for (RenderTarget t : this.targets) {
                if (t != null && this.textures != null && this.textures.length > 0) {
                    t.onNewTexture(this.textures[0], this);
                }
            }
        }
    }

    /**
     * Reached from renderFrame when sizeChanged is set, so the framebuffer is rebuilt at the new
     * size.
     */
    @Override
    public void onOutputSizeChanged() {
        initFramebuffer();
    }

    @Override
    public void release() {
        super.release();
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffers, 0);
            this.framebuffers = null;
        }
        if (this.renderbuffers != null) {
            GLES20.glDeleteRenderbuffers(1, this.renderbuffers, 0);
            this.renderbuffers = null;
        }
        if (this.textures != null) {
            GLES20.glDeleteTextures(1, this.textures, 0);
            this.textures = null;
        }
    }

    public void removeTarget(RenderTarget renderTarget) {
        List<RenderTarget> list = this.targets;
        synchronized (list) {
            this.targets.remove(renderTarget);
        }
    }

    @Override
    public String toString() {
        return super.toString() + " Targets:" + this.targets.size();
    }
}

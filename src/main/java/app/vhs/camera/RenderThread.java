/*
 * Runs a render loop on its own thread that owns an EGL environment and window surface and draws a
 * single texture into it. The loop is driven by fields guarded by lock. A true paused flag makes
 * the loop run setup() with pendingSurface, pendingFrames counts draws still owed, and stopped
 * ends the loop. run() holds the lock only to read and update these fields, draws outside it, and
 * waits on the lock when nothing is queued. When the loop exits, the thread tears down its EGL
 * objects.
 */
package app.vhs.camera;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import app.gl.GlRenderer;
import app.gl.egl.EglEnvironment;

public final class RenderThread implements Runnable {
    public final Object lock = new Object();
    public EGLContext eglContext;
    public EglEnvironment eglEnv;

    public EglEnvironment.EglSurface eglSurface;

    /**
     * A negative id means no texture yet, and queued frames are dropped without drawing while it
     * stays negative.
     */
    public int textureId = -1;

    public Renderer renderer;

    public class Renderer extends GlRenderer {
    }

    /**
     * Must be called while holding lock, since notifyAll otherwise throws
     * IllegalMonitorStateException. It first tears down any previous environment, so repeated
     * setups replace it rather than leak it, and it consumes pendingSurface by clearing it.
     */
    public final void setup() {
        teardown();
        eglEnv = new EglEnvironment(eglContext, false);
        eglSurface = eglEnv.new EglSurface(pendingSurface);
        eglSurface.makeCurrent();
        eglSurface.makeCurrent();
        renderer = new Renderer();
        pendingSurface = null;
        lock.notifyAll();
    }

    // Releases the window surface, the renderer and the EGL display and contexts.
    public final void teardown() {
        if (eglSurface != null) {
            eglSurface.environment.makeCurrent();
            EglEnvironment environment = eglSurface.environment;
            EGLSurface surface = eglSurface.surface;
            EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
            if (surface != noSurface) {
                // The surface is unbound from the thread before it is destroyed.
                EGL14.eglMakeCurrent(environment.display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(environment.display, surface);
            }
            eglSurface.surface = EGL14.EGL_NO_SURFACE;
            eglSurface = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (eglEnv != null) {
            EGLDisplay display = eglEnv.display;
            if (display != EGL14.EGL_NO_DISPLAY) {
                if (!EGL14.eglDestroyContext(display, eglEnv.context)) {
                    Log.e("destroyContext", "display:" + eglEnv.display + " context: " + eglEnv.context);
                    Log.e("EGLEnvironment", "eglDestroyContex:" + EGL14.eglGetError());
                }
                // The primary context field is reset first, and the secondary context is destroyed
                // only when it is not EGL_NO_CONTEXT.
                EGLContext noContext = eglEnv.context = EGL14.EGL_NO_CONTEXT;
                EGLContext secondaryContext = eglEnv.secondaryContext;
                if (secondaryContext != noContext) {
                    if (!EGL14.eglDestroyContext(eglEnv.display, secondaryContext)) {
                        Log.e("destroyContext", "display:" + eglEnv.display + " context: " + eglEnv.secondaryContext);
                        Log.e("EGLEnvironment", "eglDestroyContex:" + EGL14.eglGetError());
                    }
                    eglEnv.secondaryContext = EGL14.EGL_NO_CONTEXT;
                }
                EGL14.eglTerminate(eglEnv.display);
                EGL14.eglReleaseThread();
            }
            eglEnv.display = EGL14.EGL_NO_DISPLAY;
            eglEnv.context = EGL14.EGL_NO_CONTEXT;
            eglEnv = null;
        }
    }

    /**
     * These fields are read and written under lock inside run().
     */
    public Object pendingSurface;
    public int pendingFrames;
    public boolean paused;
    public boolean stopped;

    @Override
    public final void run() {
        // Resetting these flags here discards a stop or setup request made before the thread
        // started.
        synchronized (lock) {
            stopped = false;
            paused = false;
            pendingFrames = 0;
            lock.notifyAll();
        }
        // Draws one queued frame per pass; waits on the lock when nothing is queued.
        while (true) {
            boolean wasPaused;
            synchronized (lock) {
                if (stopped) {
                    break;
                }
                if (paused) {

                    paused = false;
                    setup();
                }

                // Takes one owed frame per pass, so with pendingFrames at 3 the loop draws three
                // times before it waits again.
                wasPaused = pendingFrames > 0;
                if (wasPaused) {
                    pendingFrames--;
                }

            }
            // Drawing runs outside the lock, so threads queuing frames are not blocked by GL work.
            // A frame is still consumed when there is no environment or texture.
            if (wasPaused) {
                if (eglEnv != null) {
                    if (textureId >= 0) {
                        eglSurface.makeCurrent();
                        renderer.textureId = this.textureId;
                        renderer.renderFrame();
                        if (!EGL14.eglSwapBuffers(eglSurface.environment.display, eglSurface.surface)) {
                            EGL14.eglGetError();
                        }
                    }

                }
                continue;
            }
            synchronized (lock) {
                try {
                    // Checked again under the lock: a frame or setup queued since the pass above
                    // would otherwise wait for the next notify.
                    if (pendingFrames == 0 && !paused && !stopped) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop the same way stopped does.
                    break;
                }
            }
        }
        // stopped is set and teardown runs under the lock, then waiters are woken to see that the
        // thread has finished.
        synchronized (lock) {
            stopped = true;
            teardown();
            lock.notifyAll();
        }
    }
}

package app.gl.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL14 display, an RGBA config that can feed a video encoder, and an ES 2 context sharing
 * textures with another one; EglSurface draws through it into a window.
 */
public class EglEnvironment {
    /** EGL_RECORDABLE_ANDROID: the config can render into a MediaCodec input Surface. */
    public static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public EGLDisplay display;
    public EGLConfig config;
    public EGLContext context;
    public EGLContext secondaryContext = EGL14.EGL_NO_CONTEXT;

    public EglEnvironment(EGLContext shared, boolean depth) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version[0] receives the major version and version[1] the minor.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize: " + EGL14.eglGetError());
        }
        // Depth bits are 16 only when asked for, and 0 means no depth buffer is required. EGL_NONE
        // ends the list.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, depth ? 16 : 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is asked for. eglChooseConfig can succeed and still match nothing, so
        // count[0] == 0 is checked as well.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("eglChooseConfig: " + EGL14.eglGetError());
        }
        config = configs[0];
        // shared may be EGL14.EGL_NO_CONTEXT for a context that shares nothing. A failed create
        // leaves context as EGL_NO_CONTEXT.
        context = EGL14.eglCreateContext(display, config, shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    /**
     * Makes the context current with no surface bound.
     */
    public void makeCurrent() {
        // This is for GL work that draws to no window.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
    }

    /**
     * A window surface (a Surface or SurfaceTexture) drawn through the environment's context.
     */
    public class EglSurface {
        public EglEnvironment environment = EglEnvironment.this;
        public EGLSurface surface;

        public EglSurface(Object nativeWindow) {
            // The surface uses the same display and config as the context, which eglMakeCurrent
            // requires.
            surface = EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
        }

        public void makeCurrent() {
            EGL14.eglMakeCurrent(display, surface, surface, context);
        }
    }
}

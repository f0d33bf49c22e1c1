package app.gl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shared GL helper and the key seed that the camera screen builds in onResume.
 */
public class GlHelper {
    /**
     * This is null until it is set.
     */
    public static String keySeed;

    /**
     * Compiles one shader of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER) and returns
     * its id, or 0 when compiling fails.
     */
    public static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Callers must check for 0. The shader is deleted here, so a failed compile leaves nothing
        // to free.
        if (status[0] == 0) {
            Log.e("GlRenderer", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}

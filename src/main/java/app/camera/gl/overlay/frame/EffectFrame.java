package app.camera.gl.overlay.frame;

import android.content.Context;
import android.graphics.PointF;

import app.camera.gl.overlay.frame.config.AnchorPair;
import app.camera.gl.overlay.frame.config.EffectOptions;
import app.gl.callback.RenderCallback;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The drawing state of one overlay sequence: its texture, its quad and the frame last shown, with
 * the geometry that places the quad on the surface.
 */
public class EffectFrame {
    public Context context;
    public EffectOptions option;
    public RenderCallback callback;
    public int textureId;
    public AnchorPair anchorPair;
    /**
     * 32 bytes hold 8 floats, which are the x, y pairs of the quad's four corners.
     */
    public FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Both start at -1, a value no real start time or list index takes.
     */
    public long startTime = -1;
    public int lastIndex = -1;
    public String currentName;
    public String currentPath;

    public EffectFrame(Context context, EffectOptions option) {
        this.context = context;
        this.option = option;
    }

    /**
     * Deletes a file, or a folder with everything in it; a missing file is no error.
     */
    public void deleteRecursive(File file) throws IOException {
        // listFiles gives null for a plain file or a missing path, so only folders recurse.
        // Children go first because a folder that is not empty cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // The exists check makes a missing file no error. A failed delete throws and stops the
        // rest of the walk.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Turns point about centre by radians, counter-clockwise with y counted upwards.
     */
    public PointF rotate(PointF point, PointF centre, double radians) {
        double dx = point.x - centre.x;
        double dy = point.y - centre.y;
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // For example, (20, 20) turned about (10, 20) by pi/2 gives (10, 30).
        return new PointF((float) (centre.x + dx * cos - dy * sin), (float) (centre.y + dx * sin + dy * cos));
    }

    /**
     * Maps a surface point (0..width, 0..height, y upwards) to GL coordinates (-1..1).
     */
    public PointF normalize(PointF point, float width, float height) {
        // For example, (360, 320) on 720x1280 gives (0, -0.5). A zero width or height gives
        // infinity or NaN.
        return new PointF(point.x / width * 2 - 1, point.y / height * 2 - 1);
    }
}

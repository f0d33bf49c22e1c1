package app.gl.callback;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by path, shared by the layers that hold this callback.
 */
public class BitmapCache implements RenderCallback {
    public static final BitmapCache DEFAULT = new BitmapCache();

    public final Map<String, Bitmap> bitmaps = new HashMap<>();
}

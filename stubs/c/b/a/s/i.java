package c.b.a.s;

import com.bumptech.glide.util.Util;

/**
 * Stand-in for the image loader's utilities: a() throws unless called on the main thread.
 */
public class i {
    public static void a() {
        Util.assertMainThread();
    }
}

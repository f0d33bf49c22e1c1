package c.b.a;

import android.content.Context;

/**
 * Stand-in for the image loader's entry point; the loads it starts are handed to Glide.
 */
public class c_2 {
    /** The request manager for the context. */
    public static i d(Context context) {
        return new i(new c_2(), context);
    }
}

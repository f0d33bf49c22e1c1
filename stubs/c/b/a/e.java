package c.b.a;

import android.content.Context;

/**
 * Stand-in for the image loader's context, held by each request: c is the context it loads in.
 */
public class e {
    public Context c;

    public e(Context c) {
        this.c = c;
    }
}

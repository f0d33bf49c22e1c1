package c.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the image loader's request manager: a is the loader, b_4 the context, r Glide's
 * request manager for that context.
 */
public class i {
    public c_2 a;
    public Context b_4;
    public RequestManager r;

    public i(c_2 a, Context b_4) {
        this.a = a;
        this.b_4 = b_4;
        r = Glide.with(b_4);
    }
}

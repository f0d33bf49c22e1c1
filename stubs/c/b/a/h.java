package c.b.a;

import android.content.Context;

import com.bumptech.glide.request.RequestListener;

/**
 * Stand-in for the image loader's request builder for one resource class (d): the caller sets the
 * model (i_2, k once set) and reads the options (g); c(...) hands the load to Glide.
 */
public class h {
    public i manager;
    public e f_3;
    public Class d;
    public Object i_2;
    public boolean k;
    public c.b.a.q.d g = new c.b.a.q.d();

    public h(c_2 loader, i manager, Class d, Context context) {
        this.manager = manager;
        this.d = d;
        f_3 = new e(context);
    }

    /** Loads the model into the target with the options, through Glide. */
    public void c(c.b.a.q.g.d target, RequestListener listener, c.b.a.q.d options) {
        manager.r.as(d).load(i_2).apply(options.r).listener(listener).into(target.target);
    }
}

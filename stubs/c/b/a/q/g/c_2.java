package c.b.a.q.g;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Stand-in for the image loader's ImageView target for Drawable loads.
 */
public class c_2 extends d {
    public c_2(ImageView view) {
        super(new DrawableImageViewTarget(view));
    }
}

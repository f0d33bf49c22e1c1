package c.b.a.q.g;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Stand-in for the image loader's ImageView target for Bitmap loads.
 */
public class b_2 extends d {
    public b_2(ImageView view) {
        super(new BitmapImageViewTarget(view));
    }
}

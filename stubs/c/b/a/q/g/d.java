package c.b.a.q.g;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Stand-in for the image loader's ImageView target; target is the Glide target it stands for.
 */
public abstract class d {
    public ImageViewTarget target;

    public d(ImageViewTarget target) {
        this.target = target;
    }
}

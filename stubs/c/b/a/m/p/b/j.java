package c.b.a.m.p.b;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Stand-in for the image loader's downsample strategies: a fit centre, b centre outside (for a
 * centre crop), c_4 centre inside; each is Glide's strategy of that name.
 */
public class j {
    public static final j a = new j(DownsampleStrategy.FIT_CENTER);
    public static final j b = new j(DownsampleStrategy.CENTER_OUTSIDE);
    public static final j c_4 = new j(DownsampleStrategy.CENTER_INSIDE);

    public DownsampleStrategy strategy;

    public j(DownsampleStrategy strategy) {
        this.strategy = strategy;
    }
}

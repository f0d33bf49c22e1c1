package c.b.a.q;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import c.b.a.m.p.b.j;

/**
 * Stand-in for the image loader's request options, held as Glide's RequestOptions (r): b the flags
 * already set, o whether a transformation may be added, z set for a scale-only transformation.
 */
public class d {
    public int b;
    public boolean o = true;
    public boolean z;
    public RequestOptions r = new RequestOptions();

    /** Whether the flag is among the flags. */
    public static boolean f(int flags, int flag) {
        return (flags & flag) != 0;
    }

    @Override
    public d clone() {
        d copy = new d();
        copy.b = b;
        copy.o = o;
        copy.z = z;
        copy.r = r.clone();
        return copy;
    }

    /** Adds the downsample strategy and, where it applies, the transformation. */
    public d g(j strategy, BitmapTransformation transformation) {
        r = r.downsample(strategy.strategy).optionalTransform(transformation);
        return this;
    }
}

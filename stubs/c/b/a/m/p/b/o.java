package c.b.a.m.p.b;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/**
 * Stand-in for the image loader's fit-centre transformation: Glide's FitCenter.
 */
public class o extends FitCenter {
}

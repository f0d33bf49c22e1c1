package c.b.a.m.p.b;

import com.bumptech.glide.load.resource.bitmap.CenterInside;

/**
 * Stand-in for the image loader's centre-inside transformation: Glide's CenterInside.
 */
public class h extends CenterInside {
}

package c.b.a.m.p.b;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Stand-in for the image loader's centre-crop transformation: Glide's CenterCrop.
 */
public class g extends CenterCrop {
}

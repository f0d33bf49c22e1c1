package c.c.b.a.e.a;

import android.content.Context;

import c.c.b.a.a.q.a_2;

/**
 * Stand-in for the ad SDK's factory: b() is its single instance, a(Context) makes a rewarded ad.
 */
public class yu0 {
    public static final yu0 instance = new yu0();

    public static yu0 b() {
        return instance;
    }

    public a_2 a(Context context) {
        return new mj();
    }
}

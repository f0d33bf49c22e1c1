package c.c.b.a.e.a;

import c.c.b.a.a.c_2;
import c.c.b.a.a.q.a_2;
import c.c.b.a.a.q.b_2;

/**
 * Stand-in for the ad SDK's rewarded ad with no ad service behind it: a load succeeds at once, and
 * showing a loaded ad rewards the listener, then closes.
 */
public class mj implements a_2 {
    public b_2 listener;
    public boolean loaded;

    /** Sets the listener told of the reward and the close. */
    public void c(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad for the unit. */
    public void b(String unitId, c_2 request) {
        loaded = true;
    }

    /** Shows the loaded ad: it is used up, the listener gets the reward, then the close. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.z0(new hj());
        listener.A();
    }
}

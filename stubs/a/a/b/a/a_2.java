package a.a.b.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry helper: U initialises the SDK for an app id (there is no ad
 * service to reach, so nothing is set up), i is its not-null check.
 */
public class a_2 {
    public static void U(Context context, String appId) {
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void i(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}

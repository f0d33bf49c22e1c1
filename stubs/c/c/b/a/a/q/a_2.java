package c.c.b.a.a.q;

/**
 * Stand-in for the ad SDK's rewarded ad; mj is the one kind there is.
 */
public interface a_2 {
}

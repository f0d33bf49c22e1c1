package c.c.b.a.e.a;

/**
 * Stand-in for the ad SDK's reward item, handed to the listener when a rewarded ad has been watched.
 */
public class hj {
}

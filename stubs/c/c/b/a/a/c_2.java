package c.c.b.a.a;

/**
 * Stand-in for the ad SDK's ad request; the nested builder's a() builds one.
 */
public class c_2 {

    /** Stand-in for the ad request builder. */
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}

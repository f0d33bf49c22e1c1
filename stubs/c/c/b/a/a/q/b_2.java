package c.c.b.a.a.q;

import c.c.b.a.e.a.hj;

/**
 * Stand-in for the ad SDK's rewarded-ad listener: z0 is told of the reward and A of the close; the
 * stand-in ad calls no other method.
 */
public interface b_2 {
    void x();

    void z();

    void y0();

    void z0(hj reward);

    void A();

    void C();

    void D();

    void e0(int i);
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request; the nested builder builds one.
 */
public class AdRequest {

    /** Stand-in for the ad request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the ad SDK's entry point (the SDK is not served): initialize sets nothing up, as
 * there is no ad service to reach, and getRewardedVideoAdInstance makes a rewarded ad.
 */
public class MobileAds {
    /**
     * Does nothing, unlike the SDK.
     */
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}

package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's rewarded-ad listener: the stand-in ad calls onRewarded, then
 * onRewardedVideoAdClosed, and no other method.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}

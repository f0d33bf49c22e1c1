package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded ad with no ad service behind it: a load succeeds at once, and
 * showing a loaded ad rewards the listener, then closes.
 */
public class RewardedVideoAd {
    public RewardedVideoAdListener listener;
    public boolean loaded;

    /** Sets the listener told of the reward and the close. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad for the unit. */
    public void loadAd(String unitId, AdRequest request) {
        // Loaded at once with no onRewardedVideoAdLoaded, unlike the asynchronous SDK.
        loaded = true;
    }

    /** Shows the loaded ad: it is used up, the listener gets the reward, then the close. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }
}

package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's reward item, handed to the listener when a rewarded ad has been watched.
 */
public class RewardItem {
}

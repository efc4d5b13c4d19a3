package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's rewarded video listener. */
public interface RewardedVideoAdListener {

    void onRewarded();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}

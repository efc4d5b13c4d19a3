package com.google.android.gms.ads.formats;

/** Stand-in for AdMob's native ad; the stand-in loader never delivers one. */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}

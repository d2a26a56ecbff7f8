// Stand-in for Google Mobile Ads' NativeAd: never loaded here.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

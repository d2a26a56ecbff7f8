// Stand-in for Google Mobile Ads' (pre-20) UnifiedNativeAd: a type only, no ad ever loads.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}

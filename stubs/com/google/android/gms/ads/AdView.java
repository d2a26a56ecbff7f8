// Stand-in for Google Mobile Ads' banner AdView: a request never fills (reports a failed load).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always no fill; real AdView may.
        if (listener != null) LoadAdError.postNoFill(listener::onAdFailedToLoad);
    }
}

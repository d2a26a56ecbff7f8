/*
 * Requests and places Google Mobile Ads through one shared instance. It handles a banner sized to
 * the screen width, an interstitial that is shown as soon as it loads, and a native ad built from
 * plain views. Every public entry first checks the consent manager held on AppLockApplication.
 * When that manager is missing or refuses, banner and native containers are hidden, and a waiting
 * listener runs at once. Full-screen requests go through loadFullAd, which routes dismissal, show
 * failure and load failure to closed. The fullAdCount field is the only state kept between calls.
 */
package com.cydevia.applock.AdsProviders;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydevia.applock.AppLockApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Banner, full-screen and native ads (Google Mobile Ads), requested only when consent allows.
 * Unit ids are Google's public test units.
 */
public class LoadAds {
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/9214589741";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    /**
     * Single instance, created on the first getInstance call and kept afterwards, so fullAdCount
     * counts calls from every screen that uses it.
     */
    private static LoadAds instance;
    /**
     * Counts showFullAd calls and is never reset, so with count 3 the 3rd, 6th and 9th calls are
     * the ones that may show an ad.
     */
    private int fullAdCount = 0;

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public static LoadAds getInstance(Activity activity) {
        if (instance == null) {
            instance = new LoadAds();
        }
        return instance;
    }

    /**
     * Returns false when the consent manager has not been created yet as well as when it refuses,
     * so an ad is requested only after consent allows it.
     */
    private boolean canRequestAds() {
        return AppLockApplication.googleMobileAdsConsentManager != null && AppLockApplication.googleMobileAdsConsentManager.canRequestAds();
    }

    public void loadAdaptiveBanner(Activity activity, final RelativeLayout container) {
        if (!canRequestAds()) {
            container.setVisibility(View.GONE);
            return;
        }
        // The adaptive width is passed in dp: for example 1080 px at density 2.75 gives 392 dp,
        // and the SDK picks a matching height for the current orientation.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(BANNER_ID);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density)));
        // A failed load hides the whole container so the layout leaves no empty gap.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first keeps a repeated call from stacking a second banner in the same
        // container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a full-screen ad; the listener runs when it is closed or could not be loaded or shown.
     */
    public void loadDialogFullAd(Activity activity, OnAdClosedListener listener) {
        // Without consent the listener still runs, so a caller that waits for the ad to close can
        // carry on as if it had been shown.
        if (!canRequestAds()) {
            listener.onAdClosed();
            return;
        }
        loadFullAd(activity, listener);
    }

    /**
     * Shows a full-screen ad on every count-th call.
     */
    public void showFullAd(int count, Activity activity) {
        // The counter rises even when consent is missing, so the cadence does not shift; with
        // count 2, calls 2, 4 and 6 qualify, and the null listener means nothing waits for this
        // ad.
        fullAdCount++;
        if (fullAdCount % count == 0 && canRequestAds()) {
            loadFullAd(activity, null);
        }
    }

    private void loadFullAd(final Activity activity, final OnAdClosedListener listener) {
        // The ad is shown from inside the load callback, so loading and showing are one step and
        // no loaded ad is kept for later.
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The content callback is attached before show, so both dismissal and a failure to
                // show reach closed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        closed(listener);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        closed(listener);
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                closed(listener);
            }
        });
    }

    /**
     * The null check lets showFullAd pass no listener.
     */
    private void closed(OnAdClosedListener listener) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * A native ad in the container: headline, and with large also the body text.
     */
    public void refreshAd(final Activity activity, final FrameLayout container, final boolean large) {
        if (!canRequestAds()) {
            container.setVisibility(View.GONE);
            return;
        }
        // The native view is built in code: a vertical LinearLayout inside the NativeAdView holds
        // the headline and, when large is true, the body.
        new AdLoader.Builder(activity, NATIVE_ID)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    adView.addView(layout);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    layout.addView(headline);
                    // Registering the TextViews as headline and body asset views lets the SDK tie
                    // them to the ad; setNativeAd is called only after they are registered.
                    adView.setHeadlineView(headline);
                    if (large) {
                        TextView body = new TextView(activity);
                        body.setText(nativeAd.getBody());
                        layout.addView(body);
                        adView.setBodyView(body);
                    }
                    adView.setNativeAd(nativeAd);
                    // The container's old content is replaced only once a native ad arrives, so a
                    // slow load leaves the earlier content in place.
                    container.removeAllViews();
                    container.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        container.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}

package com.cydevia.applock.ump;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers ad consent through the User Messaging Platform.
 */
public class GoogleMobileAdsConsentManager {
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Reads the stored consent state, so it can be true from an earlier session before
     * gatherConsent completes.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Updates the consent information and shows the form if required; the listener is called
     * once, with the error if one happened.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // Default parameters, with no test device or debug geography.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // If the update fails, the form is skipped and the error goes straight to the listener.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}

// Stand-in for the consent SDK (UMP): the consent server can't be reached, so every request reports
// an internet error (FormError code 2) and ads may not be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation() {
        @Override
        public boolean canRequestAds() {
            return false;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            post(onFailure::onConsentInfoUpdateFailure);
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Never shows a form, unlike the SDK; dismissal always carries an error.
        post(listener::onConsentFormDismissed);
    }

    private static void post(ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsentFormDismissed(new FormError(2, "Consent server could not be reached.")));
    }
}

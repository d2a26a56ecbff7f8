// Stand-in for the consent SDK's (UMP) ConsentForm: only its dismissed listener type.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

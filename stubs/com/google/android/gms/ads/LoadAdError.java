// Stand-in for Google Mobile Ads' LoadAdError; noFill() is what every ad request here reports.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Posts to the main thread a report of a request that found no ad (AdRequest.ERROR_CODE_NO_FILL). */
    public static void postNoFill(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailed(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }

    public interface Callback {
        void onFailed(LoadAdError error);
    }
}

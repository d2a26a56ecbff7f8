/*
 * Classifies the active network as fast or slow from its type and, for mobile, its subtype.
 */
package com.cydevia.applock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity {

    /**
     * True when connected over Wi-Fi or Ethernet, or over a mobile network faster than 2G.
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type other than mobile counts as fast, not only Wi-Fi and Ethernet.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Only these five subtypes count as slow. Every other subtype, including unknown ones,
        // falls to default and counts as fast; for example, NETWORK_TYPE_LTE gives true and
        // NETWORK_TYPE_EDGE gives false.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}

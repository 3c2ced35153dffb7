/*
 * Reads the active network from ConnectivityManager to tell whether any network is connected, and
 * whether it is fast. Fast means Wi-Fi, or a mobile network that is not one of the listed older
 * kinds.
 */
package com.priletra.visualsearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state checks made before each request and for the AUTO image quality.
 */
final class Connectivity {

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, and both checks treat that as not connected.
        return cm.getActiveNetworkInfo();
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** Wi-Fi, or a mobile network of the 3G generation or later. */
    static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected())
            return false;
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            // A connected network that is not Wi-Fi and reports subtype 0 matches
            // NETWORK_TYPE_UNKNOWN, so it counts as slow. Any subtype not listed here, such as
            // LTE, counts as fast.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}

package com.priletra.visualsearch;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device and network operator identifiers sent with each request.
 */
final class TelephonyInfo {

    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device id, or null when the device has none or it may not be read. */
    static String getImeis(Context context) {
        try {
            return manager(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The first three digits of the network operator code, or "". */
    static String getMcc(Context context) {
        String operator = manager(context).getNetworkOperator();
        return operator != null && operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    /** The digits after the country code, or "". */
    static String getMnc(Context context) {
        String operator = manager(context).getNetworkOperator();
        return operator != null && operator.length() > 3 ? operator.substring(3) : "";
    }
}

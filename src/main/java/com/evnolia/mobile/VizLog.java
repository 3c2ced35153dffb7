/*
 * Sends messages to logcat at debug or error level under one fixed tag; a null message is logged
 * as "null".
 */
package com.evnolia.mobile;

import android.util.Log;

/**
 * Log output of the analytics SDK.
 */
public class VizLog {
    private static final String TAG = "Evnolia";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

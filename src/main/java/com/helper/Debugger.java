/*
 * Writes messages to logcat at info, debug or error level under the caller's tag; String.valueOf
 * turns a null message into the text "null".
 */
package com.helper;

import android.util.Log;

/**
 * Log output of the app.
 */
public class Debugger {
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

/*
 * A thin wrapper over Toast.makeText; the caller still has to call show() on the returned toast.
 */
package com.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the app.
 */
public class JToast {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}

/*
 * Stand-in for AdWords conversion tracking (ad service, not served here). It keeps the conversions
 * it is given.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
    public static final List<String> reported = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        reported.add(conversionId + "/" + label + "/" + value + "/" + repeatable);
    }
}

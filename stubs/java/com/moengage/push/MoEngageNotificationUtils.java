/*
 * Stand-in for MoEngage's MoEngageNotificationUtils (push service, not served here). A MoEngage
 * payload carries the marker key "moengage".
 */
package com.moengage.push;

import android.os.Bundle;

public class MoEngageNotificationUtils {
    public static final String MARKER = "moengage";

    public static boolean isFromMoEngagePlatform(Bundle data) {
        return data != null && data.containsKey(MARKER);
    }
}

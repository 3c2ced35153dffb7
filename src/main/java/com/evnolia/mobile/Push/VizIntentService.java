/*
 * Handles notification actions on IntentService's worker thread, one intent at a time; actions
 * other than the four named ones are ignored.
 */
package com.evnolia.mobile.Push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.evnolia.mobile.VizLog;

/**
 * Target of the SDK's notification intents: a click opens VizActivity with the deeplink, a
 * dismissal is logged, and next/prev redraw the carousel at the next or previous frame.
 */
public class VizIntentService extends IntentService {

    public VizIntentService() {
        super("VizIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if ("notification_clicked".equals(action)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            startActivity(new Intent(this, VizActivity.class)
                    .putExtra("deeplink", bundle.getString("deeplink"))
                    .putExtra("packageName", bundle.getString("packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("notification_deleted".equals(action)) {
            VizLog.debug("VizIntentService. notification deleted " + bundle.getString("notificationid"));
        } else if ("nextFrame".equals(action) || "prevFrame".equals(action)) {
            // Whatever push type the clicked notification had, the redraw goes out with type df.
            bundle.putString("viz_push_type", "df");
            // The frame moves by one from currentframe, e.g. 2 becomes 3 for next or 1 for prev;
            // no range is applied here, and a missing currentframe reads as 0.
            bundle.putInt("position", bundle.getInt("currentframe") + ("nextFrame".equals(action) ? 1 : -1));
            try {
                new NotificationBuilder(this).createNotification(bundle);
            } catch (Throwable e) {
                // Failures are logged, so one bad redraw doesn't crash the service.
                VizLog.error("VizIntentService " + action + " " + e);
            }
        }
    }
}

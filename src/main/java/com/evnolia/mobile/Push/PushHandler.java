/*
 * A lazily made singleton that turns each received push bundle into a notification.
 */
package com.evnolia.mobile.Push;

import android.content.Context;
import android.os.Bundle;

import com.evnolia.mobile.VizLog;

/**
 * Shows the SDK's push messages: each one is built and posted by a NotificationBuilder.
 */
public class PushHandler {
    private static PushHandler instance;
    private final Context context;

    private PushHandler(Context context) {
        // Keeps the application context, not the one passed, so the shared instance doesn't hold
        // on to an Activity; the contexts of later calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized PushHandler getInstance(Context context) {
        if (instance == null)
            instance = new PushHandler(context);
        return instance;
    }

    public void handleNotificationReceived(Bundle bundle) {
        try {
            new NotificationBuilder(context).createNotification(bundle);
        } catch (Throwable e) {
            // Any Throwable from building is logged, so a malformed message can't crash the
            // receiver.
            VizLog.error("PushHandler.handleNotificationReceived " + e);
        }
    }
}

/*
 * Stand-in for MoEngage's PushManager (push service, not served here). It keeps the app's token
 * observer and hands it the tokens it is given; its push handler shows a MoEngage payload
 * ("title", "message") as a plain notification.
 */
package com.moengage.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final PushHandler pushHandler = new PushHandler();
    private OnGcmTokenReceivedListener tokenObserver;

    public interface OnGcmTokenReceivedListener {
        void onGcmTokenReceived(String token);
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void setTokenObserver(OnGcmTokenReceivedListener tokenObserver) {
        this.tokenObserver = tokenObserver;
    }

    /** What the push service does when it is given a token: it tells the observer. */
    public void refreshToken(String token) {
        if (tokenObserver != null)
            tokenObserver.onGcmTokenReceived(token);
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }

    public static class PushHandler {
        private final AtomicInteger ids = new AtomicInteger();

        public void handlePushPayload(Context context, Bundle payload) {
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(payload.getString("title"))
                    .setContentText(payload.getString("message"))
                    .setAutoCancel(true)
                    .build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ids.incrementAndGet(), notification);
        }
    }
}

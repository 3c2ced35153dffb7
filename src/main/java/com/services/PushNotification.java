package com.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.moengage.push.MoEngageNotificationUtils;
import com.moengage.push.PushManager;

/**
 * IntentService runs onHandleIntent on a worker thread and stops itself once its queue is empty.
 */
public class PushNotification extends IntentService {

    public PushNotification() {
        super("PushNotification");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        //helper method provided by SDK to check if this is from MoEngage. Returns true is this notification is from MoEngage.
        if (MoEngageNotificationUtils.isFromMoEngagePlatform(data)) {
            // Payloads that are not from MoEngage are ignored.
            PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(), data);
        }
    }
}

package com.services;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.helper.Debugger;
import com.moengage.push.MoEngageNotificationUtils;
import com.moengage.push.PushManager;
import com.evnolia.mobile.Push.PushHandler;
import com.evnolia.mobile.Utils;

import java.util.concurrent.atomic.AtomicInteger;

public class GcmMessageListenerService extends GcmListenerService {
    public static AtomicInteger atomic = new AtomicInteger();

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Debugger.d("GCM MESSAGE", data.toString());
        final Context context = getApplicationContext();
        // check if this is from MoEngage platform
        if (MoEngageNotificationUtils.isFromMoEngagePlatform(data)) {
            PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(), data);
            // Returning here keeps a MoEngage payload from also being offered to the Evnolia
            // handler below.
            return;
        }

        // Check if this is from Evnolia
        Utils vizUtils = Utils.getInstance(context);
        // A payload that neither MoEngage nor Evnolia claims is dropped without posting a
        // notification.
        if (vizUtils.isPushFromEvnolia(data))
            PushHandler.getInstance(context).handleNotificationReceived(data);
    }
}

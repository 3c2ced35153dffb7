/*
 * Posts the result of Utils.networkAvailable to the default EventBus each time a broadcast
 * arrives, so subscribers get the connectivity state.
 */
package com.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.helper.Utils;

import org.greenrobot.eventbus.EventBus;

public class NoInternetBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(Utils.networkAvailable(context));
    }
}

/*
 * Runs the lookup on AsyncTask's background thread, then hands the result to the listener on the
 * main thread.
 */
package com.services;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fetches the advertising id off the main thread and hands it to the listener.
 */
public class AdvId extends AsyncTask<Void, Void, String> {

    public interface Listener {
        void onComplete(String adv);
    }

    private final Context context;
    private final Listener listener;

    public AdvId(Context context, Listener listener) {
        // Keeps the application context rather than an activity, so a running task holds no screen
        // alive.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return com.evnolia.mobile.Utils.getInstance(context).getAdvertisingId();
    }

    @Override
    protected void onPostExecute(String adv) {
        // Runs after doInBackground; AsyncTask skips this when the task is cancelled, so the
        // listener then never hears back.
        listener.onComplete(adv);
    }
}

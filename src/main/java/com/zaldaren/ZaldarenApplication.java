/*
 * Sets up the app process: installs MultiDex, starts the MoEngage, Facebook, Fresco and
 * EvnoliaHelper libraries, and records a first-run conversion and event. It also hands out Google
 * Analytics trackers, created on first request per TrackerName and then reused. When a push token
 * arrives, a background thread saves it, forwards it to the libraries, and fills the shared
 * gcmRegistration. An asynchronous advertiser-ID lookup then calls back onComplete, which adds
 * that ID and sends the registration to the server.
 */
package com.zaldaren;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.helper.AppPreferenceManager;
import com.helper.Utils;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;
import com.ralvivik.gcm.GcmRegistration;
import com.services.AdvId;
import com.evnolia.mobile.EvnoliaHelper;

import java.util.HashMap;

public class ZaldarenApplication extends Application implements PushManager.OnGcmTokenReceivedListener, AdvId.Listener {

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-0000000-0";
    private GcmRegistration gcmRegistration;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes from secondary dex files can load before onCreate
        // or any other app code uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the token observer is registered below, because a token callback leads to
        // update(), which writes into this object.
        gcmRegistration = new GcmRegistration();
        MoEHelper.getInstance(this).autoIntegrate(this);
        MoEHelper.getInstance(getApplicationContext()).setLogLevel(5);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        Fresco.initialize(this);
        EvnoliaHelper.getInstance(this).init();
        //Sets token observer in the application
        PushManager.getInstance().setTokenObserver(this);
        // With a default of false, a missing flag takes the else branch, so the conversion report
        // and the "installed" event are sent.
        if(AppPreferenceManager.getInstance(this).getBoolean("new_user", false)) {
            MoEHelper.getInstance(getApplicationContext()).setExistingUser(true);
        } else {
            MoEHelper.getInstance(getApplicationContext()).setExistingUser(false);

            AdWordsConversionReporter.reportWithConversionId(
                    getApplicationContext(),
                    "YOUR_CONVERSION_ID",
                    "YOUR_CONVERSION_LABEL",
                    "0.00",
                    false);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("installed");
        }

    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so concurrent callers cannot both create a tracker for the same key. For
     * example, the first APP_TRACKER call builds one from PROPERTY_ID, and later calls return that
     * cached instance.
     */
    synchronized public Tracker getDefaultTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onGcmTokenReceived(final String token){
        // Each token callback starts its own thread, so saving and forwarding happen off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppPreferenceManager.getInstance(getApplicationContext())
                        .saveString("GCM",token);
                EvnoliaHelper.getInstance(getApplicationContext()).setGCMToken(token);
                AppEventsLogger.setPushNotificationsRegistrationId(token);
                update(token);
            }
        }).start();
    }

    private void update(String gcm){
        gcmRegistration.setDeviceToken(gcm);
        gcmRegistration.setAppTypeID(3);
        gcmRegistration.setAppVersion(Utils.getCurrentVersionName(this));
        // Passes this as the listener, so the advertiser ID it finds comes back through
        // onComplete, which finishes the registration started here.
        new AdvId(this,this).execute();
    }

    @Override
    public void onComplete(String adv) {
        gcmRegistration.setAdvertiserID(adv);
        // Runs only after the advertiser ID is set, so one update carries the token, app type 3,
        // the version name and that ID.
        Utils.updateServer(gcmRegistration);
    }
}

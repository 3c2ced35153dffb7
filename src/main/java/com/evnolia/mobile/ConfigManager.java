package com.evnolia.mobile;

import android.content.Context;

import com.evnolia.mobile.Push.GCMRegistrationListener;

/**
 * The SDK's settings: the analytics endpoint (setting "evnolia.analyze.url", a system property),
 * the package id, the push token and whether it reached the server, and data caching.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final Utils utils;
    private final Context context;
    private String analyzeEndPointURL;
    private String packageId;
    private boolean dataCachingEnabled;
    private GCMRegistrationListener gcmRegistrationListener;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
        utils = Utils.getInstance(context);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null)
            instance = new ConfigManager(context);
        return instance;
    }

    /**
     * Loads the settings once, or again when reload is true, and hands a known push token to the
     * registration listener.
     */
    public synchronized void init(boolean reload) {
        if (analyzeEndPointURL == null || reload) {
            analyzeEndPointURL = System.getProperty("evnolia.analyze.url", "http://localhost:8080/analyze");
            packageId = context.getPackageName();
            dataCachingEnabled = context.getResources().getBoolean(R.bool.evnolia_data_caching);
            VizLog.debug("ConfigManager loaded: " + analyzeEndPointURL);
        }
        String token = getGcmToken();
        if (gcmRegistrationListener != null && token != null)
            gcmRegistrationListener.onGCMRegistered(token);
    }

    public String getAnalyzeEndPointURL() {
        return analyzeEndPointURL;
    }

    public String getPackageId() {
        return packageId;
    }

    public boolean getIsDataCachingEnabled() {
        return dataCachingEnabled;
    }

    public void setGCMToken(String gcmToken) {
        String old = getGcmToken();
        utils.setStringInSharedPrefs("gcmToken", gcmToken);
        // A new token has not reached the server yet.
        if (old == null || !old.equals(gcmToken))
            setIsGCMTokenSentToServer(false);
    }

    public String getGcmToken() {
        return utils.getStringFromSharedPrefs("gcmToken");
    }

    public boolean getIsGCMTokenToServer() {
        return "true".equals(utils.getStringFromSharedPrefs("gcmTokenSent"));
    }

    public void setIsGCMTokenSentToServer(boolean sent) {
        utils.setStringInSharedPrefs("gcmTokenSent", String.valueOf(sent));
    }

    public void setGCMRegistrationListener(GCMRegistrationListener gcmRegistrationListener) {
        this.gcmRegistrationListener = gcmRegistrationListener;
    }

    /**
     * The parameters a web view of the app passes on to the analytics endpoint.
     */
    public String getWebViewString() {
        return "package_id=" + utils.encodeString(packageId, "") + "&gcmid=" + utils.encodeString(getGcmToken(), "");
    }

    /** The icons of the SDK's notifications: the app's icon, and the small one for the status bar. */
    public int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }

    public int getNotificationIconSmall() {
        return R.mipmap.ic_push_small;
    }
}

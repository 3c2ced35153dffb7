package com.evnolia.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.URLEncoder;

/**
 * The SDK's device facts, encoding and its own shared preferences.
 */
public class Utils {
    private static Utils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private Utils(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("evnolia", Context.MODE_PRIVATE);
    }

    public static synchronized Utils getInstance(Context context) {
        if (instance == null)
            instance = new Utils(context);
        return instance;
    }

    /**
     * The Play services advertising id, or the device's Android id where Play services can't give
     * one. Blocks: call it off the main thread.
     */
    public String getAdvertisingId() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Throwable t) {
            VizLog.debug("No advertising id from Play services: " + t);
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * The device and app parameters sent with every event, each as "&key=value".
     */
    public String getStandardParams() {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            VizLog.error("getStandardParams " + e);
        }
        return "&os=android&os_version=" + Build.VERSION.SDK_INT
                + "&app_version=" + encodeString(appVersion, "")
                + "&model=" + encodeString(Build.MODEL, "");
    }

    /**
     * URL-encodes value as UTF-8; defaultValue when value is null or can't be encoded.
     */
    public String encodeString(String value, String defaultValue) {
        if (value == null)
            return defaultValue;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getStringFromSharedPrefs(String key) {
        return preferences.getString(key, null);
    }

    public void setStringInSharedPrefs(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void removeSharedPreferences(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * Whether a push message is the SDK's own: it carries its title ("gcm_title") or push type
     * ("viz_push_type").
     */
    public boolean isPushFromEvnolia(Bundle bundle) {
        return bundle.containsKey("gcm_title") || bundle.containsKey("viz_push_type");
    }
}

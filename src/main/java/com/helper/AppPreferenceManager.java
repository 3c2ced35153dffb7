/*
 * Wraps one private SharedPreferences file as a lazily created, process-wide singleton, with
 * string and boolean getters and setters and a way to clear every key. Writes use apply(), so the
 * in-memory values change at once, and the disk write happens in the background without reporting
 * a failure.
 */
package com.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved state, kept in one SharedPreferences file.
 */
public class AppPreferenceManager {
    private static AppPreferenceManager instance;
    private final SharedPreferences preferences;

    private AppPreferenceManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zaldaren", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used, and only its application context, so later contexts
     * are ignored and no activity is kept alive by the instance.
     */
    public static synchronized AppPreferenceManager getInstance(Context context) {
        if (instance == null)
            instance = new AppPreferenceManager(context);
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}

/*
 * Stand-in for MoEngage's MoEHelper (analytics and push service, not served here). It keeps what
 * the app gives it (user attributes, tracked events, flags) in memory so the app's code runs.
 */
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoEHelper {
    private static MoEHelper instance;
    public final Map<String, Object> userAttributes = new HashMap<>();
    public final List<String> trackedEvents = new ArrayList<>();
    public boolean integrated;
    public boolean existingUser;
    public int logLevel;

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null)
            instance = new MoEHelper();
        return instance;
    }

    public void autoIntegrate(Application application) {
        integrated = true;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setExistingUser(boolean existingUser) {
        this.existingUser = existingUser;
    }

    public void setUserAttribute(String name, Object value) {
        userAttributes.put(name, value);
    }

    public void trackEvent(String event, JSONObject properties) {
        trackedEvents.add(event + " " + properties);
    }
}

package com.evnolia.mobile.Push;

/**
 * Told when the SDK has the app's push token.
 */
public interface GCMRegistrationListener {
    void onGCMRegistered(String gcmToken);
}

/*
 * Stand-in for MoEngage's PushManager (push service, not served here). It keeps the app's token
 * observer and hands it the tokens it is given.
 */
package com.moengage.push;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private OnGcmTokenReceivedListener tokenObserver;

    public interface OnGcmTokenReceivedListener {
        void onGcmTokenReceived(String token);
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void setTokenObserver(OnGcmTokenReceivedListener tokenObserver) {
        this.tokenObserver = tokenObserver;
    }

    /** What the push service does when it is given a token: it tells the observer. */
    public void refreshToken(String token) {
        if (tokenObserver != null)
            tokenObserver.onGcmTokenReceived(token);
    }
}

package com.zaldaren;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under its host: a device without Google Play services, whose advertising-id service
 * can't be bound (Robolectric would otherwise connect every bind with a null binder).
 */
public class TestZaldarenApplication extends ZaldarenApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}

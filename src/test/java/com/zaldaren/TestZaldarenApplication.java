package com.zaldaren;

import android.content.pm.Signature;
import android.provider.Settings;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under its host: a device without Google Play services, whose advertising-id service
 * can't be bound (Robolectric would otherwise connect every bind with a null binder), a signed
 * package and an Android id.
 */
public class TestZaldarenApplication extends ZaldarenApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Installed apps are signed and devices have an Android id; the visual-search client sends both.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("5a414c444152454e")};
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}

/*
 * Write-only holder for a device registration: setters fill the token, advertiser id, app type id
 * and app version, and toString is the only way the values are read back.
 */
package com.ralvivik.gcm;

public class GcmRegistration {

    private String DeviceToken, AdvertiserID, AppVersion;
    private int AppTypeID;

    @Override
    public String toString() {
        // AppTypeID is an int but is printed inside quotes like the string fields.
        return "GcmRegistration{" +
                "DeviceToken='" + DeviceToken + '\'' +
                ", AdvertiserID='" + AdvertiserID + '\'' +
                ", AppTypeID='" + AppTypeID + '\'' +
                ", AppVersion='" + AppVersion + '\'' +
                '}';
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public void setAdvertiserID(String advertiserID) {
        AdvertiserID = advertiserID;
    }

    public void setAppTypeID(int appTypeID) {
        AppTypeID = appTypeID;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

}

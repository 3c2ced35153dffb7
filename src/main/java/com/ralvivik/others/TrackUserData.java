/*
 * Holds an app version, a device IMEI and an Android id, set only by the constructor.
 */
package com.ralvivik.others;

public class TrackUserData {

    private String imeiNo;
    private String appVersion;
    private String androidId;

    /**
     * The arguments come in the order appVersion, imeiNo, androidId, which differs from the field
     * order.
     */
    public TrackUserData(String appVersion, String imeiNo, String androidId){
        this.appVersion = appVersion;
        this.imeiNo = imeiNo;
        this.androidId = androidId;
    }
}

/*
 * Holds client settings: a splash image URL, two cache durations whose names give hours and days,
 * a refresh flag, a version code, a force-update value, the CCN and CCE strings, a search switch
 * and two recently-viewed positions. Most fields have only getters; the two position fields can
 * also be set.
 */
package com.ralvivik.home;

public class CacheConfiguration {
    private String  splashImageUrl ;
    private int CacheDurationInHours;
    private int CategoryCacheDurationInDays;
    private boolean RefreshCache;
    private int VersionCode;
    /**
     * ForceUpdate is a String rather than a boolean, so callers compare its text instead of
     * testing it as a flag.
     */
    private String ForceUpdate;
    private String CCN;
    private String CCE;
    private boolean IsSearchActive;
    /**
     * These two positions are the only fields with setters, so they are the only values that can
     * change after the object is built.
     */
    private int menRecentlyViewedPosition;
    private int womenRecentlyViewedPosition;

    /**
     * Prints every field, including CCN and CCE.
     */
    @Override
    public String toString() {
        return "CacheConfiguration{" +
                "splashImageUrl='" + splashImageUrl + '\'' +
                ", CacheDurationInHours=" + CacheDurationInHours +
                ", CategoryCacheDurationInDays=" + CategoryCacheDurationInDays +
                ", RefreshCache=" + RefreshCache +
                ", VersionCode=" + VersionCode +
                ", ForceUpdate='" + ForceUpdate + '\'' +
                ", CCN='" + CCN + '\'' +
                ", CCE='" + CCE + '\'' +
                ", IsSearchActive=" + IsSearchActive +
                ", menRecentlyViewedPosition=" + menRecentlyViewedPosition +
                ", womenRecentlyViewedPosition=" + womenRecentlyViewedPosition +
                '}';
    }

    public String getSplashImageUrl() {
        return splashImageUrl;
    }

    public int getCacheDurationInHours() {
        return CacheDurationInHours;
    }

    public int getCategoryCacheDurationInDays() {
        return CategoryCacheDurationInDays;
    }

    public boolean isRefreshCache() {
        return RefreshCache;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public String getForceUpdate() {
        return ForceUpdate;
    }

    public String getCCN() {
        return CCN;
    }

    public String getCCE() {
        return CCE;
    }

    public boolean isSearchActive() {
        return IsSearchActive;
    }

    public int getMenRecentlyViewedPosition() {
        return menRecentlyViewedPosition;
    }

    public void setMenRecentlyViewedPosition(int menRecentlyViewedPosition) {
        this.menRecentlyViewedPosition = menRecentlyViewedPosition;
    }

    public int getWomenRecentlyViewedPosition() {
        return womenRecentlyViewedPosition;
    }

    public void setWomenRecentlyViewedPosition(int womenRecentlyViewedPosition) {
        this.womenRecentlyViewedPosition = womenRecentlyViewedPosition;
    }
}

/*
 * Holds the dashboard payload: the member's point totals and referral values, two popup flags, the
 * home-page banners, a CacheConfiguration, the category tree of NavDrawerItem nodes, the active
 * payment gateway and a set of base and page URLs. It has getters only and no setters or
 * constructor, so nothing in this class changes a field after construction; each int starts at 0,
 * each boolean at false and each reference at null.
 */
package com.ralvivik.home;

import java.util.ArrayList;

public class DashboardData {

    private int TotalPoint;
    private int ReferrerPoint;
    private int ReferentPoint;
    /**
     * Stored as an int, so its largest value is 2,147,483,647.
     */
    private int ReferralTimeStamp;
    private boolean IsReferralForAndroid;
    private boolean IsRateAppPopUp;
    private ArrayList<BannerType> lstHomePageBanner;
    /**
     * The field has the same name as its type; inside this class a bare CacheConfiguration in an
     * expression means the field, while in a type position it means the class.
     */
    private CacheConfiguration CacheConfiguration;
    private ArrayList<NavDrawerItem> CategoryTree;
    private String ActivePaymentGateway ;
    private String PrefixUrl;
    private String SearchBaseURL;
    private String StaqUBASEURL;
    private String PrileTraKey;
    private String  TnC_URL;
    private String  FAQ_URL;
    private String  storeLocator_URL;
    private String  contactUs_URL;
    private String complaint_URL;
    private String App_Download_URL;
    private String BaseURL;

    /**
     * Stops after PrefixUrl, so the search, PrileTra and page URLs are not printed.
     */
    @Override
    public String toString() {
        return "DashboardData{" +
                "TotalPoint=" + TotalPoint +
                ", ReferrerPoint=" + ReferrerPoint +
                ", ReferentPoint=" + ReferentPoint +
                ", ReferralTimeStamp=" + ReferralTimeStamp +
                ", IsReferralForAndroid=" + IsReferralForAndroid +
                ", IsRateAppPopUp=" + IsRateAppPopUp +
                ", lstHomePageBanner=" + lstHomePageBanner +
                ", CacheConfiguration=" + CacheConfiguration +
                ", CategoryTree=" + CategoryTree +
                ", ActivePaymentGateway=" + ActivePaymentGateway +
                ", PrefixUrl=" + PrefixUrl +
                '}';
    }

    public int getTotalPoint() {
        return TotalPoint;
    }

    public int getReferrerPoint() {
        return ReferrerPoint;
    }

    public int getReferentPoint() {
        return ReferentPoint;
    }

    public int getReferralTimeStamp() {
        return ReferralTimeStamp;
    }

    /**
     * Getters for the Is-prefixed booleans drop the Is, so isReferralForAndroid reads
     * IsReferralForAndroid.
     */
    public boolean isReferralForAndroid() {
        return IsReferralForAndroid;
    }

    public ArrayList<BannerType> getLstHomePageBanner() {
        return lstHomePageBanner;
    }

    public CacheConfiguration getCacheConfiguration() {
        return CacheConfiguration;
    }

    public ArrayList<NavDrawerItem> getCategoryTree() {
        return CategoryTree;
    }

    public boolean isRateAppPopUp() {
        return IsRateAppPopUp;
    }

    public String getActivePaymentGateway() {
        return ActivePaymentGateway;
    }

    public String getPrefixUrl() {
        return PrefixUrl;
    }

    public String getSearchBaseURL() {
        return SearchBaseURL;
    }

    /**
     * The getter casing, Priletra, differs from the field casing, PrileTra.
     */
    public String getPriletraKey() {
        return PrileTraKey;
    }

    /**
     * Returns StaqUBASEURL; the getter's name does not match the field it reads.
     */
    public String getPriletraBaseUrl() {
        return StaqUBASEURL;
    }

    /**
     * The page-URL getters rename their fields: TnC_URL is read by getTermAndConditionUrl, and the
     * other _URL fields by camel-case getters.
     */
    public String getTermAndConditionUrl() {
        return TnC_URL;
    }

    public String getFaqUrl() {
        return FAQ_URL;
    }

    public String getStoreLocatorUrl() {
        return storeLocator_URL;
    }

    public String getContactUsUrl() {
        return contactUs_URL;
    }

    public String getComplaintUrl() {
        return complaint_URL;
    }

    public String getAppDownloadUrl() {
        return App_Download_URL;
    }

    public String getBaseURL() {
        return BaseURL;
    }
}

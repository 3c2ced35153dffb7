/*
 * Gathers everything a cart post carries: the cart lines, the session and member ids, a promo site
 * id, a coupon name, an app type id and two flags. PromoSiteId, CouponName, AppTypeId and
 * IsFreeGiftRemoved start with fixed defaults, so a caller only needs setters for the values that
 * differ.
 */
package com.ralvivik.cart;

import java.io.Serializable;
import java.util.ArrayList;

public class PostCartData implements Serializable {

    /**
     * The setter keeps the caller's list rather than a copy, so later edits to that list change
     * what this object holds.
     */
    private ArrayList<CreateCartCampaign> Campaigns;
    private long SessionId;
    private int PromoSiteId = 110;
    private int MemberId;
    private String CouponName = "";
    private int AppTypeId = 3;
    private boolean IsFreeGiftRemoved = false;
    private boolean IsRedeemed;

    /**
     * Prints the values in field order, comma separated and without labels, and leaves out
     * IsRedeemed.
     */
    @Override
    public String toString() {
        return Campaigns.toString() + ", " + SessionId + ", " + PromoSiteId + ", " + MemberId + ", " + CouponName + ", " + AppTypeId + ", " + IsFreeGiftRemoved;
    }

    public ArrayList<CreateCartCampaign> getCampaigns() {
        return Campaigns;
    }

    public void setCampaigns(ArrayList<CreateCartCampaign> campaigns) {
        Campaigns = campaigns;
    }

    public long getSessionId() {
        return SessionId;
    }

    public void setSessionId(long sessionId) {
        SessionId = sessionId;
    }

    public int getPromoSiteId() {
        return PromoSiteId;
    }

    public void setPromoSiteId(int promoSiteId) {
        PromoSiteId = promoSiteId;
    }

    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public int getAppTypeId() {
        return AppTypeId;
    }

    public void setAppTypeId(int appTypeId) {
        AppTypeId = appTypeId;
    }

    public boolean isFreeGiftRemoved() {
        return IsFreeGiftRemoved;
    }

    public void setIsFreeGiftRemoved(boolean isFreeGiftRemoved) {
        IsFreeGiftRemoved = isFreeGiftRemoved;
    }

    public boolean isRedeemed() {
        return IsRedeemed;
    }

    public void setIsRedeemed(boolean isRedeemed) {
        IsRedeemed = isRedeemed;
    }
}

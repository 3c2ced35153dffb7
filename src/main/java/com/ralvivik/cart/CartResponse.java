/*
 * Holds the priced result of a cart: the campaign lines, a promo-code discount, and a set of
 * totals, messages and credit-point figures. Amounts and discounts are ints, except the two credit
 * discounts, which are doubles and so may carry fractions. Some fields have setters, while others,
 * such as CreditDiscountMsg, LoyaltyMessage and TotalMPAmount, have only getters, so in this code
 * they are only read. The nested MyCartValueDiscount carries a single label that
 * getCartValueDiscountLabel reads through, returning null when no discount object is present.
 */
package com.ralvivik.cart;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponse implements Serializable {

    /**
     * The setter stores the caller's list reference and the getter hands back that same list, so
     * changes made through either reference show up in this response.
     */
    private ArrayList<ResponseOutPutCampaign> lstOutPutCampaigns;
    private ResponsePromoCodeDiscount PromoCodeDiscount;
    private int TotalCampOfferPrice;
    private int TotalShippingCharge;
    /**
     * A double, unlike most totals here, so it can carry a fractional part.
     */
    private double TotalCreditDiscount;
    private String CreditDiscountMsg;
    private int TotalCartValueDiscount;
    private int TotalPackDiscount;
    private int TotalPayableAmount;
    private String CouponMsg;
    private String PackOfferText;
    private String PackAddmoreProductMsg;
    private String LoyaltyMessage;
    private int CurrentYCreditPoint;
    private int FutureYCreditPoint;
    private double TotalCreditDiscountAfterRedeem;
    private int TotalPayableAmountAfterRedeem;
    private boolean IsRedeemed;
    private String CartValueDiscountMsg;
    private MyCartValueDiscount CartValueDiscount;
    private boolean IsHideOnlinePaymentPopUp;
    private int TotalMPAmount;
    private int TotalPromoCodeDiscount;

    /**
     * A non-static inner class, so each instance belongs to an enclosing CartResponse. It exposes
     * only a setter; its label is read back through the outer getCartValueDiscountLabel, which can
     * reach the private field because the classes are nested.
     */
    public class MyCartValueDiscount implements Serializable {

        private String CartValueDiscountLabel;

        public void setCartValueDiscountLabel(String cartValueDiscountLabel) {
            CartValueDiscountLabel = cartValueDiscountLabel;
        }
    }

    /**
     * Renders most fields as label: value pairs. PackAddmoreProductMsg, CurrentYCreditPoint,
     * FutureYCreditPoint, TotalPayableAmountAfterRedeem, IsRedeemed, CartValueDiscount,
     * IsHideOnlinePaymentPopUp and TotalMPAmount are left out, so log output does not show them.
     * The campaign list and promo-code discount print through their own toString, and a null one
     * prints as null.
     */
    @Override
    public String toString() {
        return "lstOutPutCampaigns: " + lstOutPutCampaigns + ", TotalCampOfferPrice: " + TotalCampOfferPrice + ", TotalShippingCharge: "
                + TotalShippingCharge + ", TotalCreditDiscount: " + TotalCreditDiscount + ", CreditDiscountMsg: " + CreditDiscountMsg + ", TotalPackDiscount: " + TotalPackDiscount + ", TotalCartValueDiscount: " + TotalCartValueDiscount + ", TotalPromoCodeDiscount: " + TotalPromoCodeDiscount +
                ", TotalPayableAmount: " + TotalPayableAmount + ", PromoCodeDiscount: " + PromoCodeDiscount +
                ", CouponMsg: " + CouponMsg + ", PackOfferText: " + PackOfferText + ", LoyaltyMessage: " + LoyaltyMessage +
                ", TotalCreditDiscountAfterRedeem: " + TotalCreditDiscountAfterRedeem + ", CartValueDiscountMsg: " + CartValueDiscountMsg;
    }

    public double getTotalCreditDiscountAfterRedeem() {
        return TotalCreditDiscountAfterRedeem;
    }


    public String getLoyaltyMessage() {
        return LoyaltyMessage;
    }

    public ArrayList<ResponseOutPutCampaign> getLstOutPutCampaigns() {
        return lstOutPutCampaigns;
    }

    public void setLstOutPutCampaigns(
            ArrayList<ResponseOutPutCampaign> lstOutPutCampaigns) {
        this.lstOutPutCampaigns = lstOutPutCampaigns;
    }

    public ResponsePromoCodeDiscount getPromoCodeDiscount() {
        return PromoCodeDiscount;
    }

    public void setPromoCodeDiscount(
            ResponsePromoCodeDiscount promoCodeDiscount) {
        PromoCodeDiscount = promoCodeDiscount;
    }

    public int getTotalCampOfferPrice() {
        return TotalCampOfferPrice;
    }

    public void setTotalCampOfferPrice(int totalCampOfferPrice) {
        TotalCampOfferPrice = totalCampOfferPrice;
    }

    public int getTotalShippingCharge() {
        return TotalShippingCharge;
    }

    public void setTotalShippingCharge(int totalShippingCharge) {
        TotalShippingCharge = totalShippingCharge;
    }

    public int getTotalPayableAmount() {
        return TotalPayableAmount;
    }

    public void setTotalPayableAmount(int totalPayableAmount) {
        TotalPayableAmount = totalPayableAmount;
    }

    public double getTotalCreditDiscount() {
        return TotalCreditDiscount;
    }

    public void setTotalCreditDiscount(double totalCreditDiscount) {
        TotalCreditDiscount = totalCreditDiscount;
    }

    public String getCreditDiscountMsg() {
        return CreditDiscountMsg;
    }

    public int getTotalPackDiscount() {
        return TotalPackDiscount;
    }

    public void setTotalPackDiscount(int totalPackDiscount) {
        TotalPackDiscount = totalPackDiscount;
    }

    public int getTotalCartValueDiscount() {
        return TotalCartValueDiscount;
    }

    public void setTotalCartValueDiscount(int totalCartValueDiscount) {
        TotalCartValueDiscount = totalCartValueDiscount;
    }

    public int getTotalPromoCodeDiscount() {
        return TotalPromoCodeDiscount;
    }

    public void setTotalPromoCodeDiscount(int totalPromoCodeDiscount) {
        TotalPromoCodeDiscount = totalPromoCodeDiscount;
    }

    public String getCouponMsg() {
        return CouponMsg;
    }

    public void setCouponMsg(String couponMsg) {
        CouponMsg = couponMsg;
    }

    public String getPackOfferText() {
        return PackOfferText;
    }

    public void setPackOfferText(String packOfferText) {
        PackOfferText = packOfferText;
    }

    public String getPackAddmoreProductMsg() {
        return PackAddmoreProductMsg;
    }

    public void setPackAddmoreProductMsg(String packAddmoreProductMsg) {
        PackAddmoreProductMsg = packAddmoreProductMsg;
    }

    public int getCurrentYCreditPoint() {
        return CurrentYCreditPoint;
    }

    public void setCurrentYCreditPoint(int currentYCreditPoint) {
        CurrentYCreditPoint = currentYCreditPoint;
    }

    public int getFutureYCreditPoint() {
        return FutureYCreditPoint;
    }


    public void setFutureYCreditPoint(int futureYCreditPoint) {
        FutureYCreditPoint = futureYCreditPoint;
    }

    public int getTotalPayableAmountAfterRedeem() {
        return TotalPayableAmountAfterRedeem;
    }

    public void setTotalPayableAmountAfterRedeem(
            int totalPayableAmountAfterRedeem) {
        TotalPayableAmountAfterRedeem = totalPayableAmountAfterRedeem;
    }

    public boolean isRedeemed() {
        return IsRedeemed;
    }

    public void setIsRedeemed(boolean isRedeemed) {
        IsRedeemed = isRedeemed;
    }

    /**
     * Has no setter, so within this class it keeps the default false.
     */
    public boolean isHideOnlinePaymentPopUp() {
        return IsHideOnlinePaymentPopUp;
    }

    /**
     * Also has no setter, so within this class it keeps the default 0.
     */
    public int getTotalMPAmount() {
        return TotalMPAmount;
    }

    public String getCartValueDiscountMsg() {
        return CartValueDiscountMsg;
    }

    /**
     * Null-safe read through the nested object. It returns null both when no MyCartValueDiscount
     * is held and when that object holds a null label, so callers can't tell those two cases apart
     * by the result.
     */
    public String getCartValueDiscountLabel() {
        return CartValueDiscount != null ? CartValueDiscount.CartValueDiscountLabel : null;
    }
}

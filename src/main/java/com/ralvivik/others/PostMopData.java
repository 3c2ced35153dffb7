/*
 * Collects the amounts, flags and pin code for a payment-method request through setters only. No
 * getters exist, so nothing in this class reads the values back. Unset doubles and ints stay 0,
 * and unset flags stay false.
 */
package com.ralvivik.others;

public class PostMopData {

    private double CouponDiscountAmount;
    private int Pincode;
    private double TotalCreditDiscount;
    private double TotalMPAmount;
    private double TotalPayableAmount;
    private int PromoTypeID;
    private boolean IsCODPossible;
    private boolean IsRedeemed;
    /**
     * The AfterRedeem totals are separate from TotalCreditDiscount and TotalPayableAmount; setting
     * one never updates the other.
     */
    private double TotalCreditDiscountAfterRedeem;
    private double TotalPayableAmountAfterRedeem;
    /**
     * Starts at 3 and has no setter, so every instance carries 3.
     */
    private int AppTypeId = 3;
    /**
     * Stays null until setAppVersion is called.
     */
    private String AppVersion;

    /**
     * Writes IsRedeemed; the method name drops the Is prefix.
     */
    public void setRedeemed(boolean isRedeemed) {
        IsRedeemed = isRedeemed;
    }

    /**
     * Writes IsCODPossible, despite the shorter method name.
     */
    public void setCODPossible(boolean COD) {
        this.IsCODPossible = COD;
    }

    public void setCouponDiscountAmount(double couponDiscountAmount) {
        CouponDiscountAmount = couponDiscountAmount;
    }

    public void setPincode(int pincode) {
        Pincode = pincode;
    }

    public void setPromoTypeID(int promoTypeID) {
        PromoTypeID = promoTypeID;
    }

    public void setTotalCreditDiscount(double totalCreditDiscount) {
        TotalCreditDiscount = totalCreditDiscount;
    }

    public void setTotalCreditDiscountAfterRedeem(double totalCreditDiscountAfterRedeem) {
        TotalCreditDiscountAfterRedeem = totalCreditDiscountAfterRedeem;
    }

    public void setTotalMPAmount(double totalMPAmount) {
        TotalMPAmount = totalMPAmount;
    }

    public void setTotalPayableAmount(double totalPayableAmount) {
        TotalPayableAmount = totalPayableAmount;
    }

    public void setTotalPayableAmountAfterRedeem(double totalPayableAmountAfterRedeem) {
        TotalPayableAmountAfterRedeem = totalPayableAmountAfterRedeem;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }
}

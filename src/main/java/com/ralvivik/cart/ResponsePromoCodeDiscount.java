/*
 * Serializable holder for a promo code, its type id and a whole-number coupon discount amount,
 * with accessors for each and a toString that prints all three.
 */
package com.ralvivik.cart;

import java.io.Serializable;

public class ResponsePromoCodeDiscount implements Serializable {

    private String PromoCode;
    private int PromoTypeID;
    /**
     * Stored as an int, so the setter cannot keep a fractional discount.
     */
    private int CouponDiscountAmount;

    @Override
    public String toString() {
        return "ResponsePromoCodeDiscount{" +
                "PromoCode='" + PromoCode + '\'' +
                ", PromoTypeID=" + PromoTypeID +
                ", CouponDiscountAmount=" + CouponDiscountAmount +
                '}';
    }

    /**
     *
     * Promocode
     *
     * Promotional code
     *
     */
    public String getPromoCode() {
        return PromoCode;
    }

    public void setPromoCode(String promoCode) {
        this.PromoCode = promoCode;
    }

    public int getPromoTypeID() {
        return PromoTypeID;
    }

    public void setPromoTypeID(int promoTypeID) {
        PromoTypeID = promoTypeID;
    }

    public int getCouponDiscountAmount() {
        return CouponDiscountAmount;
    }

    public void setCouponDiscountAmount(int couponDiscountAmount) {
        CouponDiscountAmount = couponDiscountAmount;
    }

}

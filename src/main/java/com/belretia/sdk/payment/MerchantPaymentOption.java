/*
 * Holds the merchant's accepted card scheme names; the getter returns the very list that was
 * given, not a copy.
 */
package com.belretia.sdk.payment;

import java.util.List;

/**
 * The card schemes a merchant accepts.
 */
public class MerchantPaymentOption {
    private final List<String> cardSchemes;

    public MerchantPaymentOption(List<String> cardSchemes) {
        this.cardSchemes = cardSchemes;
    }

    public List<String> getCardSchemes() {
        return cardSchemes;
    }
}

package com.belretia.sdk.classes;

/**
 * The card type (scheme) a card number's first digits name.
 */
public class CardBinDetails {
    private final String cardScheme;

    public CardBinDetails(String cardScheme) {
        this.cardScheme = cardScheme;
    }

    public String getCardScheme() {
        return cardScheme;
    }
}

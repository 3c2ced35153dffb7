package com.belretia.sdk.classes;

/**
 * BIN details of a card: its scheme.
 */
public class BinServiceResponse {
    private final String cardScheme;

    public BinServiceResponse(String cardScheme) {
        this.cardScheme = cardScheme;
    }

    public String getCardScheme() {
        return cardScheme;
    }
}

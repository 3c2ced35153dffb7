package com.belretia.sdk.payment;

/**
 * A way to pay (a card, a bank, ...), by name; once saved in the wallet it has a token.
 */
public class PaymentOption {
    private final String name;
    private String token;

    public PaymentOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Keeps an order's amount, currency, receipt and payment-capture value as strings that are set
 * once in the constructor.
 */
package com.ralvivik.order;

import java.io.Serializable;

public class RazorOrder implements Serializable {

    private String amount;
    private String currency;
    private String receipt;
    private String payment_capture;

    public RazorOrder(String amount, String currency, String receipt, String payment_capture) {
        this.amount = amount;
        this.currency = currency;
        this.receipt = receipt;
        this.payment_capture = payment_capture;
    }

    /**
     * toString is the only way to read the values back, since the class has no getters.
     */
    @Override
    public String toString() {
        return "RazorOrder{" +
                "amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", receipt='" + receipt + '\'' +
                ", payment_capture='" + payment_capture + '\'' +
                '}';
    }
}

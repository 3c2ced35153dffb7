package com.belretia.sdk.response;

import com.belretia.sdk.classes.Amount;

/**
 * Answer to a payment, transfer or cash-out: its transaction id and amount.
 */
public class PaymentResponse extends CitrusResponse {
    private final String transactionId;
    private final Amount amount;

    public PaymentResponse(String message, Status status, String transactionId, Amount amount) {
        super(message, status);
        this.transactionId = transactionId;
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Amount getAmount() {
        return amount;
    }
}

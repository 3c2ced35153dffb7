package com.belretia.sdk.payment;

import com.belretia.sdk.classes.Amount;

/**
 * A merchant's bill: its transaction id, amount and the URL the payment's outcome goes to.
 */
public class PaymentBill {
    private final String merchantTransactionId;
    private final Amount amount;
    private final String returnUrl;

    public PaymentBill(String merchantTransactionId, Amount amount, String returnUrl) {
        this.merchantTransactionId = merchantTransactionId;
        this.amount = amount;
        this.returnUrl = returnUrl;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}

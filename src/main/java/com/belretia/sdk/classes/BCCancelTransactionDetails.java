/*
 * Pairs a BCResponse with its PaymentData. Both are set once in the constructor and only read
 * afterwards, since the class has no setters.
 */
package com.belretia.sdk.classes;

import com.belretia.sdk.payment.PaymentData;

public class BCCancelTransactionDetails {
    private BCResponse mBCResponse = null;
    private PaymentData mPaymentData = null;

    public BCCancelTransactionDetails(BCResponse response, PaymentData paymentData) {
        this.mBCResponse = response;
        this.mPaymentData = paymentData;
    }

    public BCResponse getBCResponse() {
        return mBCResponse;
    }

    public PaymentData getPaymentData() {
        return mPaymentData;
    }
}

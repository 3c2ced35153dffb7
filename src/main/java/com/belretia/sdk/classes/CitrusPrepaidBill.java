package com.belretia.sdk.classes;

import com.belretia.sdk.payment.PaymentBill;

/**
 * A bill for a prepaid user's money transaction.
 */
public class CitrusPrepaidBill extends PaymentBill {
    public CitrusPrepaidBill(String merchantTransactionId, Amount amount, String returnUrl) {
        super(merchantTransactionId, amount, returnUrl);
    }
}

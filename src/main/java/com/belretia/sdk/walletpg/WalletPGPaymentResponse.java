/*
 * A wallet PG payment's answer, with the same message, status, transaction id and amount as
 * PaymentResponse, adding nothing.
 */
package com.belretia.sdk.walletpg;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.PaymentResponse;

/**
 * Answer to a wallet PG payment.
 */
public class WalletPGPaymentResponse extends PaymentResponse {
    public WalletPGPaymentResponse(String message, Status status, String transactionId, Amount amount) {
        super(message, status, transactionId, amount);
    }
}

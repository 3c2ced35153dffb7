/*
 * A PaymentResponse under its own type: message, status, transaction id and amount all pass
 * straight to the parent.
 */
package com.belretia.sdk.classes;

import com.belretia.sdk.response.PaymentResponse;

/**
 * Answer to a MOTO payment.
 */
public class StructResponsePOJO extends PaymentResponse {
    public StructResponsePOJO(String message, Status status, String transactionId, Amount amount) {
        super(message, status, transactionId, amount);
    }
}

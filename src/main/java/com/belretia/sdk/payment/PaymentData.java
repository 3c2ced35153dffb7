package com.belretia.sdk.payment;

/**
 * The data of a payment made.
 */
public class PaymentData {
}

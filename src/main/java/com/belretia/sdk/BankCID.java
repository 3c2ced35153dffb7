package com.belretia.sdk;

/**
 * A bank's id, naming the merchant's default bank for the wallet.
 */
public class BankCID {
}

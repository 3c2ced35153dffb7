package com.belretia.sdk.otp;

/**
 * The bank of the card in use, for reading its OTP automatically.
 */
public class NetBankForOTP {
}

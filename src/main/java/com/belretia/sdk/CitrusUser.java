/*
 * Holds a wallet member's email, mobile number and first and last names, set once and only read
 * back; WalletConsumerProfile builds it from service JSON and CitrusCash carries it with a
 * payment.
 */
package com.belretia.sdk;

/**
 * A wallet member: email, mobile and name.
 */
public class CitrusUser {
    private final String emailId;
    private final String mobileNo;
    private final String firstName;
    private final String lastName;

    /**
     * Values are stored as given with no checks, so any of them may be null or empty.
     */
    public CitrusUser(String emailId, String mobileNo, String firstName, String lastName) {
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}

/*
 * Carries one saved address of a member, with both ids as strings, built only through its two
 * constructors and read through getters. With no setters, an instance is fixed once built, and
 * with no equals or hashCode, two instances compare by identity.
 */
package com.ralvivik.address;

import java.io.Serializable;

public class MemberAddress implements Serializable {
    private String MemberAddressId;
    private String MemberId;
    private String Name;
    private String Email;
    private String MobileNo;
    private String Address;
    private String PinCode;
    private String City;
    private String State;
    private String Locality;

    /**
     * Short form for an address known only by its ids: Locality becomes an empty string while the
     * name, contact and location fields stay null, so readers must null-check those but not
     * Locality.
     */
    public MemberAddress(String memberAddressId, String memberId) {
        MemberAddressId = memberAddressId;
        MemberId = memberId;
        Locality = "";
    }

    /**
     * All parameters are positional strings, so swapping mobileNo and address at a call site
     * compiles without error.
     */
    public MemberAddress(String memberAddressId, String memberId, String name,
                         String email, String mobileNo, String address,
                         String pinCode, String city, String state,
                         String locality) {
        MemberAddressId = memberAddressId;
        MemberId = memberId;
        Name = name;
        Email = email;
        Address = address;
        MobileNo = mobileNo;
        PinCode = pinCode;
        City = city;
        State = state;
        Locality = locality;

    }

    public String getMemberAddressId() {
        return MemberAddressId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getName() {
        return Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getAddress() {
        return Address;
    }

    public String getPinCode() {
        return PinCode;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getLocality() {
        return Locality;
    }
}

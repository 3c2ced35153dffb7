/*
 * Models one saved address row of a member, with integer ids, a setter for every field and a
 * selected flag. Identity rests on MemberAddressId alone: equals and hashCode use only that id, so
 * a list or set of these can be searched, deduplicated or marked selected without the other fields
 * or the flag affecting matches.
 */
package com.ralvivik.address;

import java.io.Serializable;

public class MembersAddressData implements Serializable{

    private int MemberAddressId;
    private int MemberId;
    private String Name;
    private String Email;
    private String MobileNo;
    private String Address;
    private String PinCode;
    private String State;
    private String City;
    private String Locality;

    /**
     * Not part of equals, hashCode or toString, so toggling it never changes how the object
     * matches in a collection.
     */
    private boolean selected;


    /**
     * Compares exact runtime classes, so a subclass instance never equals a base one. Example: two
     * objects with MemberAddressId 42 but different names or cities are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MembersAddressData that = (MembersAddressData) o;

        return MemberAddressId == that.MemberAddressId;

    }

    /**
     * Returns the id itself, so id 42 hashes to 42; equal objects therefore share a hash, as
     * equals requires.
     */
    @Override
    public int hashCode() {
        return MemberAddressId;
    }

    @Override
    public String toString() {
        return "MembersAddressData{" +
                "MemberAddressId=" + MemberAddressId +
                ", MemberId=" + MemberId +
                ", Name='" + Name + '\'' +
                ", Email='" + Email + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", Address='" + Address + '\'' +
                ", PinCode='" + PinCode + '\'' +
                ", State='" + State + '\'' +
                ", City='" + City + '\'' +
                ", Locality='" + Locality + '\'' +
                '}';
    }

    public int getMemberAddressId() {
        return MemberAddressId;
    }

    public int getMemberId() {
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

    public String getState() {
        return State;
    }

    public String getCity() {
        return City;
    }

    public String getLocality() {
        return Locality;
    }

    /**
     * Changes both equality and hash, so an instance must not get a new id while it sits in a
     * HashSet or serves as a HashMap key, or lookups will miss it.
     */
    public void setMemberAddressId(int memberAddressId) {
        MemberAddressId = memberAddressId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setState(String state) {
        State = state;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

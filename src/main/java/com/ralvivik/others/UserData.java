/*
 * Holds the logged-in member's id, name, email, mobile number and gender as a plain bean with one
 * getter and setter per field; nothing checks or converts the values.
 */
package com.ralvivik.others;

/**
 * The logged-in member as saved under "SavedUser".
 */
public class UserData {
    /**
     * Zero until setMemberId is called, while the string fields start as null.
     */
    private int MemberId;
    private String Name;
    private String Email;
    private String Mobile;
    private String Gender;

    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }
}

/*
 * Carries a login result as two lists: user detail rows in Table and saved address rows in Table1,
 * each element a nested class with getters only. The outer getters rename these lists,
 * getUserDetail for Table and getSavedAddressList for Table1. They return the stored list objects
 * themselves, so a caller's changes to them change this response. The class has no setters or
 * constructor arguments. Both nested types are inner (non-static) classes, so each instance needs
 * an enclosing LoginResponse to be created.
 */
package com.ralvivik.others;

import java.util.ArrayList;

public class LoginResponse {

    /**
     * Read back through getUserDetail; it holds null until something fills it.
     */
    private ArrayList<UserDetail> Table;
    private ArrayList<Addresses> Table1;

    @Override
    public String toString() {
        return "LoginResponse{" +
                "Table=" + Table +
                ", Table1=" + Table1 +
                '}';
    }

    public ArrayList<UserDetail> getUserDetail() {
        return Table;
    }

    /**
     * Returns Table1 under another name; no getter carries the field's own name.
     */
    public ArrayList<Addresses> getSavedAddressList() {
        return Table1;
    }

    public class Addresses{
        private String FIRSTNAME;
        private String LASTNAME;
        private String ADDRESS;
        private String STATE;
        private String CityName;
        private String PINCODE;
        private String MOBILE;
        private String EMAIL;

        @Override
        public String toString() {
            // Each field appears after its upper-case label, and unset ones print as null.
            return " { FIRSTNAME: " + FIRSTNAME + ", LASTNAME: " + LASTNAME + ", ADDRESS: " +
                    ADDRESS + ", STATE: " + STATE + ", CityName: " + CityName + ", PINCODE" +
                    PINCODE + ", MOBILE: " + MOBILE + ", EMAIL" + EMAIL + " } ";
        }

        public String getFirstName() {
            return FIRSTNAME;
        }

        public String getLastName() {
            return LASTNAME;
        }

        public String getAddress() {
            return ADDRESS;
        }

        public String getState() {
            return STATE;
        }

        public String getCityName() {
            return CityName;
        }

        public String getPinCode() {
            return PINCODE;
        }

        public String getMobile() {
            return MOBILE;
        }

        public String getEmail() {
            return EMAIL;
        }
    }


    /**
     * An inner class, so creating it outside LoginResponse takes an enclosing instance, as in
     * response.new UserDetail().
     */
    public class UserDetail{
        private int MemberId;
        private String MemberEmail;
        private String Mobile;
        private String MemberName;
        private String Gender;
        /**
         * An int, so it reads 0 when never filled rather than null.
         */
        private int TotalPoints;

        @Override
        public String toString() {
            return "MemberId: " + MemberId + ", MemberEmail: " + MemberEmail +
                    ", Mobile: " + Mobile + ", MemberName: " + MemberName +
                    ", Gender: " + Gender + ", TotalPoints: " + TotalPoints;
        }

        public int getMemberId() {
            return MemberId;
        }

        public int getTotalPoints() {
            return TotalPoints;
        }

        public String getMemberEmail() {
            return MemberEmail;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getGender() {
            return Gender;
        }
    }


}

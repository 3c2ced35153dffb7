/*
 * Holds a member's profile and saved addresses as one serializable result: a Success string, a
 * nested MembersData with id, names and email, and a list of MembersAddressData entries. Neither
 * class declares setters or constructors, so within this code the fields are only read. toString
 * renders the whole tree by delegating to the nested object's and the list's own toString.
 */
package com.ralvivik.address;

import java.io.Serializable;
import java.util.ArrayList;

public class Address implements Serializable {

    private String Success;
    private MembersData MembersData;
    private ArrayList<MembersAddressData> MembersAddressData;
    /**
     * A non-static inner class, so every instance is tied to an enclosing Address, and serializing
     * it also serializes that Address.
     */
    public class MembersData implements Serializable{
        private int MemberId;
        private String MemberFname;
        private String MemberLname;
        private String MemberEmail;

        @Override
        public String toString() {
            return "MembersData{" +
                    "MemberId=" + MemberId +
                    ", MemberFname='" + MemberFname + '\'' +
                    ", MemberLname='" + MemberLname + '\'' +
                    ", MemberEmail='" + MemberEmail + '\'' +
                    '}';
        }

        public int getMemberId() {
            return MemberId;
        }

        public String getMemberFname() {
            return MemberFname;
        }

        public String getMemberLname() {
            return MemberLname;
        }

        public String getMemberEmail() {
            return MemberEmail;
        }
    }
    @Override
    public String toString() {
        return "Address{" +
                "Success='" + Success + '\'' +
                ", MembersData=" + MembersData +
                ", MembersAddressData=" + MembersAddressData +
                '}';
    }

    public String getSuccess() {
        return Success;
    }

    public MembersData getMembersData() {
        return MembersData;
    }

    public ArrayList<MembersAddressData> getMembersAddressData() {
        return MembersAddressData;
    }
}

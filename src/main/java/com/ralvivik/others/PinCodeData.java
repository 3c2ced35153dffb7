/*
 * A serializable record of a pin code, a cash-on-delivery flag and a list of partner ids, filled
 * by its constructor and changed later through setters.
 */
package com.ralvivik.others;

import java.io.Serializable;
import java.util.ArrayList;

public class PinCodeData implements Serializable {

    private int Pincode;
    private boolean IsCOD;
    private ArrayList<Integer> MPPartnerIDs;

    /**
     * Stores the given list reference as is, so the caller's later edits to that list show in this
     * object; a null list stays null.
     */
    public PinCodeData(int pinCode, boolean isCod, ArrayList<Integer> mpPartnerIds){
        this.Pincode = pinCode;
        this.IsCOD = isCod;
        this.MPPartnerIDs = mpPartnerIds;
    }

    @Override
    public String toString() {
        // The list prints its own elements, so ids 1 and 2 appear as [1, 2].
        return " { Pincode: " + Pincode + ", IsCOD: " + IsCOD +
                ", MPPartnerIDs: " + MPPartnerIDs + " } ";
    }

    public int getPincode() {
        return Pincode;
    }

    public void setPincode(int pincode) {
        Pincode = pincode;
    }

    public boolean isCOD() {
        return IsCOD;
    }

    public void setIsCOD(boolean isCOD) {
        IsCOD = isCOD;
    }

    public ArrayList<Integer> getMPPartnerIDs() {
        return MPPartnerIDs;
    }

    public void setMPPartnerIDs(ArrayList<Integer> MPPartnerIDs) {
        this.MPPartnerIDs = MPPartnerIDs;
    }
}

/*
 * A serializable reward summary: a total point count and a list of Detail rows, each with redeemed
 * and earned amounts and a reason.
 */
package com.ralvivik.others;

import java.io.Serializable;
import java.util.ArrayList;

public class Rewards implements Serializable {

    private ArrayList<Detail> RedeemDetails;
    private int TotalPoint;

    @Override
    public String toString() {
        // TotalPoint is not printed; only the detail list is.
        return " {redeemDetails: " + RedeemDetails + "} ";
    }

    public int getTotalPoint() {
        return TotalPoint;
    }

    public ArrayList<Detail> getRedeemDetails() {
        return RedeemDetails;
    }

    /**
     * An inner class, so serializing a Detail also writes its enclosing Rewards object; both
     * classes therefore need to stay Serializable.
     */
    public class Detail implements Serializable {
        private double Redeemed;
        private double Earned;
        private String Reason;

        @Override
        public String toString() {
            return "RedeemDetails{" +
                    "Redeemed=" + Redeemed +
                    ", Earned=" + Earned +
                    ", Reason='" + Reason + '\'' +
                    '}';
        }

        public double getRedeemed() {
            return Redeemed;
        }

        public double getEarned() {
            return Earned;
        }

        public String getReason() {
            return Reason;
        }
    }

}

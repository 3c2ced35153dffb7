/*
 * Reads back a payment-method reply: a message, a list of MopDetail rows each pairing an id with a
 * payable amount, and two boolean flags read through is-style getters. The fields have no setters,
 * and MopDetail is an inner class tied to an enclosing MopResponse.
 */
package com.ralvivik.others;

import java.util.ArrayList;

public class MopResponse {
    private String MOPMsg;
    private ArrayList<MopDetail> lstMOPDetail;
    private boolean IsPaymentGatewayProcess;
    private boolean IsThankUProcess;

    @Override
    public String toString() {
        return "MopResponse{" +
                "MOPMsg='" + MOPMsg + '\'' +
                ", lstMOPDetail=" + lstMOPDetail +
                ", IsPaymentGatewayProcess=" + IsPaymentGatewayProcess +
                ", IsThankUProcess=" + IsThankUProcess +
                '}';
    }

    public String getMOPMsg() {
        return MOPMsg;
    }

    public ArrayList<MopDetail> getLstMOPDetail() {
        return lstMOPDetail;
    }

    /**
     * Reads IsPaymentGatewayProcess, which is false when never filled.
     */
    public boolean isPaymentGatewayProcess() {
        return IsPaymentGatewayProcess;
    }

    public boolean isThankUProcess() {
        return IsThankUProcess;
    }

    public class MopDetail{
        private int MOPId;
        /**
         * Held as a double, so sums of amounts can carry binary rounding error; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double TotalPayableAmt;

        @Override
        public String toString() {
            return "MopDetail{" +
                    "MOPId=" + MOPId +
                    ", TotalPayableAmt=" + TotalPayableAmt +
                    '}';
        }

        public int getMOPId() {
            return MOPId;
        }

        public double getTotalPayableAmt() {
            return TotalPayableAmt;
        }
    }

}

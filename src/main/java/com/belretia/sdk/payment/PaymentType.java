package com.belretia.sdk.payment;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.Amount;

/**
 * What a payment is for: paying from the wallet (CitrusCash) or loading it (LoadMoney).
 */
public abstract class PaymentType {

    /**
     * Paying an amount from the wallet, against a bill from the bill URL.
     */
    public static class CitrusCash extends PaymentType {
        private final Amount amount;
        private final String url;
        private PaymentBill paymentBill;
        private CitrusUser citrusUser;

        public CitrusCash(Amount amount, String url) {
            this.amount = amount;
            this.url = url;
        }

        public Amount getAmount() {
            return amount;
        }

        public String getUrl() {
            return url;
        }

        public PaymentBill getPaymentBill() {
            return paymentBill;
        }

        public void setPaymentBill(PaymentBill paymentBill) {
            this.paymentBill = paymentBill;
        }

        public CitrusUser getCitrusUser() {
            return citrusUser;
        }

        public void setCitrusUser(CitrusUser citrusUser) {
            this.citrusUser = citrusUser;
        }
    }

    /**
     * Loading money into the wallet.
     */
    public static class LoadMoney extends PaymentType {
    }
}

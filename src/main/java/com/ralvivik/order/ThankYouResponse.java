/*
 * Holds an order confirmation: order id, date, payable amount, payment mode, confirmation message,
 * the address and the list of ordered products. The class is also a Comparator over its own inner
 * ProductsDetail type, so an instance can be passed to a sort of its Products list to order the
 * list by expected delivery.
 */
package com.ralvivik.order;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ThankYouResponse implements Serializable, Comparator<ThankYouResponse.ProductsDetail> {
    public int OrderId;
    public String OrderDate;
    public int PayableAmount;
    public ArrayList<ProductsDetail> Products;
    public String PaymentMode;
    public AddressDetail Address;
    public String OrderConfirmMsg;

    /**
     * Orders the latest delivery first: when rhs is earlier than lhs the result is -1.
     * ExpectedDelivery is the server's year-month-day date (yyyy-MM-ddTHH:mm:ss, the time not
     * counted); one that does not parse counts as the earliest.
     */
    @Override
    public int compare(ProductsDetail lhs, ProductsDetail rhs) {
        // Builds a new formatter on each call, because SimpleDateFormat keeps mutable state and is
        // not safe to share across threads.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateLhs = new Date(0), dateRhs = new Date(0);
        try {
            dateLhs = sd.parse(lhs.ExpectedDelivery);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            dateRhs = sd.parse(rhs.ExpectedDelivery);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        assert dateLhs != null;
        assert dateRhs != null;
        long lhsDate = dateLhs.getTime();
        long rhsDate = dateRhs.getTime();

        // Comparing the longs directly avoids the overflow that subtracting them into an int could
        // cause; equal days return 0, so a stable sort such as Collections.sort keeps their input
        // order.
        if(rhsDate < lhsDate)
            return -1;
        else if (rhsDate > lhsDate)
            return 1;
        else
            return 0;
    }

    @Override
    public String toString() {
        return " {OrderId: " + OrderId + ", PaymentMode: " + PaymentMode + ", Products: " + Products + "} ";
    }

    /**
     * A non-static inner class, so its instances carry a reference to the enclosing
     * ThankYouResponse.
     */
    public class ProductsDetail implements Serializable {
        public int CampaignId;
        public String CampHeading, Size, ServedBy, ExpectedDelivery, catName, subCatName, purchasedVia;
        public int Qty, catId, subCatId;

        @Override
        public String toString() {
            return "ProductsDetail{" +
                    "CampaignId=" + CampaignId +
                    ", CampHeading='" + CampHeading + '\'' +
                    ", Size='" + Size + '\'' +
                    ", ServedBy='" + ServedBy + '\'' +
                    ", Qty=" + Qty +
                    ", ExpectedDelivery='" + ExpectedDelivery + '\'' +
                    ", catId=" + catId +
                    ", subCatId=" + subCatId +
                    ", catName='" + catName + '\'' +
                    ", subCatName='" + subCatName + '\'' +
                    ", purchasedVia='" + purchasedVia + '\'' +
                    '}';
        }
    }

    /**
     * Address and contact fields for the order; the PIN code and the city and bank ids are ints,
     * and the rest are text.
     */
    public class AddressDetail implements Serializable {
        public String FIRSTNAME, LASTNAME, ADDRESS, Locality, CityName, STATE, MOBILE, PHONE, EMAIL, ModeOfPayment;
        public int CityID, PINCODE, BankId;
    }
}

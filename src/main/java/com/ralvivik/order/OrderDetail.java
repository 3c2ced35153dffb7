/*
 * Holds one past order: master id, amount, status, payment mode, order date, redeemed points,
 * expected delivery date, a rebate value, a cancel-button flag and its list of Products. Products
 * is an inner class, so each product row belongs to an enclosing OrderDetail, and the order's
 * toString prints its rows through Products.toString.
 */
package com.ralvivik.order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements Serializable {

    /**
     * Amount is kept as text while PointRedeemed is a float, so arithmetic on the amount needs
     * parsing first.
     */
    private String MasterID, Amount, Status, ModeOfPayment, OrderDate;
    private float PointRedeemed;
    private ArrayList<Products> ProductsList;
    private String ExpectedDeliveryDate;
    private String Rebate;
    private boolean IsShowCancelButton;

    /**
     * Prints only MasterID, Amount and the product rows; status, dates and points are left out.
     */
    @Override
    public String toString() {
        return " { MasterID: " + MasterID + ", Amount: " + Amount + ", ProductsList: " + ProductsList + "} ";
    }

    public String getMasterID() {
        return MasterID;
    }

    public void setMasterID(String masterID) {
        MasterID = masterID;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getModeOfPayment() {
        return ModeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        ModeOfPayment = modeOfPayment;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public float getPointRedeemed() {
        return PointRedeemed;
    }

    public void setPointRedeemed(float pointRedeemed) {
        PointRedeemed = pointRedeemed;
    }


    public ArrayList<Products> getProductsList() {
        return ProductsList;
    }

    public void setProductsList(ArrayList<Products> productsList) {
        ProductsList = productsList;
    }

    public String getExpectedDeliveryDate() {
        return ExpectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(String expectedDeliveryDate) {
        ExpectedDeliveryDate = expectedDeliveryDate;
    }

    public boolean isShowCancelButton() {
        return IsShowCancelButton;
    }

    /**
     * Named setIsShowCancelButton while the getter is isShowCancelButton, so the pair does not
     * follow one naming pattern.
     */
    public void setIsShowCancelButton(boolean isShowCancelButton) {
        IsShowCancelButton = isShowCancelButton;
    }

    /**
     * Because Products is a non-static inner class, each instance can only be created through an
     * OrderDetail, and serializing it also serializes that enclosing order.
     */
    public class Products implements Serializable{
        private int CampaignId;
        /**
         * Qty is text while Price, Delivery and Total are floats.
         */
        private String ImageURL, Qty;
        private float Price, Delivery, Total;

        /**
         * Prints without labels, in the order id, Qty, Price, Delivery, Total, ImageURL; for
         * example id 12, Qty "2", price 499 and delivery 40 print as {12,2, 499.0, 40.0, ...},
         * with the floats shown with .0.
         */
        @Override
        public String toString() {
            return " {" + CampaignId + "," + Qty + ", " + Price + ", " + Delivery + ", " + Total + ", " + ImageURL + "} ";
        }


        public int getCampaignId() {
            return CampaignId;
        }

        public void setCampaignId(int campaignId) {
            CampaignId = campaignId;
        }

        public String getQty() {
            return Qty;
        }

        public void setQty(String qty) {
            Qty = qty;
        }

        public float getPrice() {
            return Price;
        }

        public void setPrice(float price) {
            Price = price;
        }

        public float getDelivery() {
            return Delivery;
        }

        public void setDelivery(float delivery) {
            Delivery = delivery;
        }

        public float getTotal() {
            return Total;
        }

        public void setTotal(float total) {
            Total = total;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String imageURL) {
            ImageURL = imageURL;
        }
    }


}

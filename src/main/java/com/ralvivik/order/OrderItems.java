/*
 * Holds one past order with the same fields as OrderDetail: master id, amount, status, payment
 * mode, order date, redeemed points, expected delivery, rebate, a cancel-button flag and its rows
 * of the inner type ProductList. The two classes are separate types, so a list of one cannot be
 * assigned to a variable of the other.
 */
package com.ralvivik.order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItems implements Serializable {

    /**
     * All five header values are strings; Amount must be parsed before it can be summed or
     * compared as a number.
     */
    private String MasterID, Amount, Status, ModeOfPayment, OrderDate;
    private float PointRedeemed;
    private ArrayList<ProductList> ProductsList;
    private String ExpectedDeliveryDate;
    private String Rebate;
    private boolean IsShowCancelButton;

    /**
     * The output lists MasterID, Amount and each ProductList row, and nothing else.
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


    /**
     * Returns the list itself, so changes made through it change this order.
     */
    public ArrayList<ProductList> getProductsList() {
        return ProductsList;
    }

    public void setProductsList(ArrayList<ProductList> productsList) {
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
     * The setter name keeps the Is of the field, while the getter isShowCancelButton drops it.
     */
    public void setIsShowCancelButton(boolean isShowCancelButton) {
        IsShowCancelButton = isShowCancelButton;
    }

    /**
     * As a non-static inner class, ProductList holds a hidden reference to its OrderItems, which
     * serialization writes out along with it.
     */
    public class ProductList implements Serializable{
        private int CampaignId;
        private String ImageURL, Qty;
        private float Price, Delivery, Total;

        /**
         * Example: CampaignId 7, Qty "1", Price 250, Delivery 0, Total 250 and ImageURL u print as
         * {7,1, 250.0, 0.0, 250.0, u} between spaces.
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

/*
 * Holds one cart line: item and parent ids, a campaign id, a count, the sizes and addedVia, each
 * with a getter and setter. Unlike CreateCartCampaign, equality and hashing look at CampID only,
 * so lines from the same campaign match whatever their sizes or counts.
 */
package com.ralvivik.cart;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseCartCampaign implements Serializable {

    private int ItemID;
    private int ParentItemID;
    private int CampID;
    private int Count;
    private ArrayList<CartProductSize> SizeList;
    private String addedVia;

    @Override
    public String toString() {
        String value;
        // If SizeList is null, calling toString on it throws, and the catch builds the shorter
        // form without sizes and addedVia, so printing a line never fails on a missing size list.
        try {
            value = ItemID + ", "
                    + ParentItemID + ", "
                    + "CampId: " + CampID + ", "
                    + "count: " + Count
                    + ", Size" + SizeList.toString()
                    + ",  AddedVia " + addedVia;
        } catch (Exception e) {
            value = ItemID + ", "
                    + ParentItemID + ", "
                    + "CampId: " + CampID + ", "
                    + "count: " + Count;

        }
        return value;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public int getParentItemID() {
        return ParentItemID;
    }

    public void setParentItemID(int parentItemID) {
        ParentItemID = parentItemID;
    }

    public int getCampID() {
        return CampID;
    }

    public void setCampID(int campID) {
        CampID = campID;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public ArrayList<CartProductSize> getSizeList() {
        return SizeList;
    }

    public void setSizeList(
            ArrayList<CartProductSize> SizeList) {
        this.SizeList = SizeList;
    }

    public String getAddedVia() {
        return addedVia;
    }

    public void setAddedVia(String addedVia) {
        this.addedVia = addedVia;
    }

    @Override
    public boolean equals(Object o) {
        // Example: lines with CampID 4 but ItemIDs 10 and 11, or with different sizes, are equal,
        // so a set keeps only one line per campaign.
        ResponseCartCampaign campaigns = (ResponseCartCampaign) o;
        return CampID == campaigns.getCampID();

    }

    @Override
    public int hashCode() {
        return CampID;
    }
}

/*
 * Represents one cart line as held in PostCartData: item and parent item ids, a campaign id, a
 * count, the chosen sizes and an addedVia tag. Two lines count as the same when they share a
 * campaign and their first sizes match, which lets list and set lookups find an existing line for
 * the same campaign and size.
 */
package com.ralvivik.cart;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateCartCampaign implements Serializable {

    private int ItemId;
    private int CampID;
    private int Count;
    private int ParentItemID;
    private ArrayList<CartProductSize> SizeList;
    private String addedVia;

    @Override
    public String toString() {
        return "CreateCartCampaign{" +
                "ItemId=" + ItemId +
                ", CampID=" + CampID +
                ", Count=" + Count +
                ", ParentItemID=" + ParentItemID +
                ", addedVia='" + addedVia + '\'' +
                ", SizeList=" + SizeList +
                '}';
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getCampID() {
        return CampID;
    }

    public void setCampID(int campID) {
        CampID = campID;
    }

    public String getAddedVia() {
        return addedVia;
    }

    public void setAddedVia(String addedVia) {
        this.addedVia = addedVia;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getParentItemID() {
        return ParentItemID;
    }

    public void setParentItemID(int parentItemID) {
        ParentItemID = parentItemID;
    }

    public ArrayList<CartProductSize> getSizeList() {
        return SizeList;
    }

    public void setSizeList(ArrayList<CartProductSize> sizeList) {
        SizeList = sizeList;
    }

    @Override
    public boolean equals(Object o) {
        // Only CampID and the first size of each list are compared; item ids, count, parent and
        // addedVia are ignored. Example: two lines with CampID 7 and equal first sizes but counts
        // 1 and 3 are equal. If either size list is null or empty, the lookup throws, the stack
        // trace is printed and the result falls back to CampID alone.
        CreateCartCampaign cartCampaigns = (CreateCartCampaign) o;
        try {
            CartProductSize size = getSizeList().get(0);
            CartProductSize otherSize = cartCampaigns.getSizeList().get(0);

            return getCampID() == cartCampaigns.getCampID() && size.equals(otherSize);
        } catch (Exception e) {
            e.printStackTrace();

            return getCampID() == cartCampaigns.getCampID();
        }

    }

    /** CampID alone, as a line with no sizes equals any line of its campaign. */
    @Override
    public int hashCode() {
        return getCampID();
    }
}

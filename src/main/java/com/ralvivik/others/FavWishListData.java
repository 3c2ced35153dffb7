/*
 * Holds one saved list item as a serializable record of text fields plus a long time stamp,
 * exposed through getters and setters and printed field by field by toString. The item id can be
 * reached through two pairs of accessors, getCampId/setCampId and getItemId/setItemId. Both pairs
 * read and write the same itemId field, so a value set through either pair is seen by both
 * getters. Prices, rating and score are kept as strings, so any arithmetic on them must parse them
 * first.
 */
package com.ralvivik.others;

import java.io.Serializable;

public class FavWishListData implements Serializable{
    private String itemId;
    private String itemURL;
    private String itemImage;
    private String itemMRP;
    private String itemPrice;
    private String itemTitle;
    private String itemRating;
    private String itemSimsScore;
    private String promoMsg;
    /**
     * A plain long with no unit or clock fixed by this class; it stays 0 until setTimeStamp is
     * called.
     */
    private long timeStamp;


    @Override
    public String toString() {
        // Every field, including timeStamp, goes into the text; unset string fields print as null,
        // so a fresh record reads itemId='null' and timeStamp=0.
        return "FavWishListData{" +
                "itemId='" + itemId + '\'' +
                ", itemURL='" + itemURL + '\'' +
                ", itemImage='" + itemImage + '\'' +
                ", itemMRP='" + itemMRP + '\'' +
                ", itemPrice='" + itemPrice + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemRating='" + itemRating + '\'' +
                ", itemSimsScore='" + itemSimsScore + '\'' +
                ", promoMsg='" + promoMsg + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * Returns itemId, the same value getItemId returns.
     */
    public String getCampId() {
        return itemId;
    }
    /**
     * Writes itemId, so it overwrites whatever setItemId stored earlier, and the reverse.
     */
    public void setCampId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemURL() {
        return itemURL;
    }
    public void setItemURL(String itemURL) {
        this.itemURL = itemURL;
    }

    public String getItemImage() {
        return itemImage;
    }
    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemMRP() {
        return itemMRP;
    }
    public void setItemMRP(String itemMRP) {
        this.itemMRP = itemMRP;
    }

    public String getItemPrice() {
        return itemPrice;
    }
    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemRating() {
        return itemRating;
    }
    public void setItemRating(String itemRating) {
        this.itemRating = itemRating;
    }

    public String getItemSimsScore() {
        return itemSimsScore;
    }
    public void setItemSimsScore(String itemSimsScore) {
        this.itemSimsScore = itemSimsScore;
    }

    public String getPromoMsg() {
        return promoMsg;
    }
    public void setPromoMsg(String promoMsg) {
        this.promoMsg = promoMsg;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

/*
 * A serializable holder for one banner entry: product type, product value, category, display name,
 * image and external links, a camp id, an offer price and the id of its banner. Each private field
 * is read and written through its own getter and setter, and toString renders the fields as one
 * line of text.
 */
package com.ralvivik.home;

import java.io.Serializable;

public class BannerContent implements Serializable {
    private int ProductTypeID;
    private int ProductValue;
    private int CategoryID;
    private String DisplayName;
    private String ImageURL;
    private String ExternalURL;
    private int CampId;
    /**
     * Held as an int, so an offer price here carries no fractional part.
     */
    private int OfferPrice;
    private int bannerId;

    /**
     * Lists every field except bannerId, which has to be read through getBannerId.
     */
    @Override
    public String toString() {
        return "BannerContent{" +
                "ProductTypeID=" + ProductTypeID +
                ", ProductValue=" + ProductValue +
                ", CategoryID=" + CategoryID +
                ", DisplayName='" + DisplayName + '\'' +
                ", ImageURL='" + ImageURL + '\'' +
                ", ExternalURL='" + ExternalURL + '\'' +
                ", CampId=" + CampId +
                ", OfferPrice=" + OfferPrice +
                '}';
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public int getProductTypeID() {
        return ProductTypeID;
    }

    public int getProductValue() {
        return ProductValue;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public int getCampId() {
        return CampId;
    }

    public int getOfferPrice() {
        return OfferPrice;
    }

    public void setProductTypeID(int productTypeID) {
        ProductTypeID = productTypeID;
    }

    public void setProductValue(int productValue) {
        ProductValue = productValue;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setExternalURL(String externalURL) {
        ExternalURL = externalURL;
    }

    public void setCampId(int campId) {
        CampId = campId;
    }

    public void setOfferPrice(int offerPrice) {
        OfferPrice = offerPrice;
    }

    public int getBannerId() {
        return bannerId;
    }

    /**
     * Uses this. because the parameter has the field's exact name; the other setters need no
     * prefix because their fields start with a capital letter.
     */
    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }
}

/*
 * Serializable holder for one campaign's cart data: the nested Campaigns object, quantity and size
 * lists, heading, image, prices, shipping charge, credit discount, free-gift flags, partner id,
 * sold-out flag and category ids and names. Plain getters and setters store and return each field
 * by reference, with no copying or checks. toString builds a log line and appends only the first
 * inner size list. Equality and hashing both rest on the nested Campaigns object alone, so two
 * instances with the same campaign but different prices or sizes compare equal and share a hash.
 */
package com.ralvivik.cart;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseOutPutCampaign implements Serializable {

    private ResponseCartCampaign Campaigns;
    private ArrayList<ResponseAvailableQty> AvalaibleQty;
    private String CampaignHeading;
    private String SmallImage;
    private double OfferPrice;
    private double CampShippCharge;
    private int CreditDiscountTypeId;
    private int CreditDiscount;
    private boolean HasFreeGift;
    private boolean IsFreeGift;
    private int MPPartnerID;
    private double EffectivePrice;
    private boolean IsSoldOut;
    /**
     * Outer list of size lists; toString prints only the inner list at index 0, and the rest are
     * reachable only through the getter.
     */
    private ArrayList<ArrayList<CartProductSize>> AvalaibleSize;
    private int CatId, SubCatId;
    private String SubCatName, CatName;

    @Override
    public String toString() {
        // IsSoldOut, the category ids and names, and the size lists are left out of this base
        // string; sizes are added below only when present.
        String response="campaigns "+Campaigns+", CampaignHeading "+CampaignHeading+", SmallImage "+SmallImage+"OfferPrice "+OfferPrice+", CampShippCharge "+CampShippCharge
                +", CreditDiscountTypeId "+CreditDiscountTypeId+", CreditDiscount "+CreditDiscount+", HasFreeGift "+HasFreeGift+", IsFreeGift "+IsFreeGift+", MPPartnerID "+MPPartnerID
                +", EffectivePrice "+EffectivePrice+", AvalaibleQty "+AvalaibleQty;

        // Any exception while appending the size data is printed and swallowed, so toString still
        // returns at least the base string.
        try {
            // A null outer list and an empty one both skip the append; with two inner lists, only
            // the first one's text is added.
            if (AvalaibleSize != null && AvalaibleSize.size() != 0) {
                response = response + ", Available ProductSizesData " + AvalaibleSize.get(0).toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }

    public ResponseCartCampaign getCampaigns() {
        return Campaigns;
    }

    public void setCampaigns(ResponseCartCampaign campaigns) {
        Campaigns = campaigns;
    }

    /**
     * The accessor is spelled Available while the field is AvalaibleQty; this getter and
     * setAvailableQty read and write the same list reference.
     */
    public ArrayList<ResponseAvailableQty> getAvailableQty() {
        return AvalaibleQty;
    }

    public void setAvailableQty(ArrayList<ResponseAvailableQty> avalaibleQty) {
        AvalaibleQty = avalaibleQty;
    }

    public String getCampaignHeading() {
        return CampaignHeading;
    }

    public void setCampaignHeading(String campaignHeading) {
        CampaignHeading = campaignHeading;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    public double getOfferPrice() {
        return OfferPrice;
    }

    public void setOfferPrice(double offerPrice) {
        OfferPrice = offerPrice;
    }

    public double getCampShippCharge() {
        return CampShippCharge;
    }

    public void setCampShippCharge(double campShippCharge) {
        CampShippCharge = campShippCharge;
    }

    public int getCreditDiscountTypeId() {
        return CreditDiscountTypeId;
    }

    public void setCreditDiscountTypeId(int creditDiscountTypeId) {
        CreditDiscountTypeId = creditDiscountTypeId;
    }

    public int getCreditDiscount() {
        return CreditDiscount;
    }

    public void setCreditDiscount(int creditDiscount) {
        CreditDiscount = creditDiscount;
    }

    public boolean isHasFreeGift() {
        return HasFreeGift;
    }

    public void setHasFreeGift(boolean hasFreeGift) {
        HasFreeGift = hasFreeGift;
    }

    /**
     * Reads IsFreeGift, a flag separate from HasFreeGift, which isHasFreeGift returns.
     */
    public boolean isFreeGift() {
        return IsFreeGift;
    }

    public void setIsFreeGift(boolean isFreeGift) {
        IsFreeGift = isFreeGift;
    }

    public int getMPPartnerID() {
        return MPPartnerID;
    }

    public void setMPPartnerID(int MPPartnerID) {
        this.MPPartnerID = MPPartnerID;
    }

    public double getEffectivePrice() {
        return EffectivePrice;
    }

    public void setEffectivePrice(double effectivePrice) {
        EffectivePrice = effectivePrice;
    }

    public boolean isSoldOut() {
        return IsSoldOut;
    }

    public void setIsSoldOut(boolean isSoldOut) {
        IsSoldOut = isSoldOut;
    }

    public ArrayList<ArrayList<CartProductSize>> getAvalaibleSize() {
        return AvalaibleSize;
    }

    public void setAvalaibleSize(ArrayList<ArrayList<CartProductSize>> avalaibleSize) {
        AvalaibleSize = avalaibleSize;
    }


    public int getCatId() {
        return CatId;
    }

    public void setCatId(int catId) {
        CatId = catId;
    }

    public int getSubCatId() {
        return SubCatId;
    }

    public void setSubCatId(int subCatId) {
        SubCatId = subCatId;
    }

    public String getSubCatName() {
        return SubCatName;
    }

    public void setSubCatName(String subCatName) {
        SubCatName = subCatName;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    @Override
    public boolean equals(Object o) {
        // Precondition: o is a ResponseOutPutCampaign and this Campaigns is non-null; prices,
        // sizes, flags and categories play no part in the result.
        ResponseOutPutCampaign outPutCampaigns=(ResponseOutPutCampaign)o;
        return (this.Campaigns.equals(outPutCampaigns.getCampaigns()));
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects share a hash; a null Campaigns
        // hashes to 0.
        return Campaigns != null ? Campaigns.hashCode() : 0;
    }
}

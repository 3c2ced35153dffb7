/*
 * Data for one listed product: campaign name and id, image links, market and offer prices, a
 * promotional message, a size string and several flags. IsNewCampaign, IsShowMRP, SmallImage and
 * IsBestSeller have getters but no setters. AvailableSizes has neither and is read only through
 * isSizeLessProduct.
 */
package com.ralvivik.gridview;

public class Product {
    private String CampaignName;
    private int CampaignID;
    private String ImageURL;
    private double MarketPrice;
    private double OfferPrice;
    private String PromotionalMsg;
    /**
     * Free-form text, not a list; isSizeLessProduct decides from it whether the product has sizes.
     */
    private String AvailableSizes;
    private boolean isInWishList, IsNewCampaign, IsShowMRP;
    private String SmallImage;
    private boolean IsBestSeller;
    private boolean showMore;

    public String getCampaignName() {
        return CampaignName;
    }

    public void setCampaignName(String campaignName) {
        this.CampaignName = campaignName;
    }

    public int getCampaignID() {
        return CampaignID;
    }

    public void setCampaignID(int campaignID) {
        this.CampaignID = campaignID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        this.ImageURL = imageURL;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.MarketPrice = marketPrice;
    }

    public double getOfferPrice() {
        return OfferPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.OfferPrice = offerPrice;
    }

    public String getPromotionalMsg() {
        return PromotionalMsg;
    }

    public void setPromotionalMsg(String promotionalMsg) {
        this.PromotionalMsg = promotionalMsg;
    }

    public boolean isInWishList() {
        return isInWishList;
    }

    public void setIsInWishList(boolean isInWishList) {
        this.isInWishList = isInWishList;
    }

    public boolean isNewCampaign() {
        return IsNewCampaign;
    }

    public boolean isShowMRP() {
        return IsShowMRP;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public boolean isBestSeller() {
        return IsBestSeller;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
    public boolean isSizeLessProduct()
    {
        // True for null, for text that is empty after trimming, or for the word None in any case
        // with spaces around it; e.g. " none " trims to none and matches, while "S,M" returns
        // false.
        return (AvailableSizes==null || AvailableSizes.trim().equalsIgnoreCase("None")||AvailableSizes.trim().length()==0);
    }
}

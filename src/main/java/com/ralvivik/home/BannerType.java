/*
 * Describes one home-page banner: its id, name, display order, super-category id and the list of
 * BannerContent entries it shows, plus a column count and a y ratio. It is not Serializable,
 * unlike the BannerContent entries it holds.
 */
package com.ralvivik.home;

import java.util.ArrayList;

public class BannerType {
    private int BannerID;
    private String BannerName;
    private int BannerDisplayOrder;
    private int SuperCatId;
    private ArrayList<BannerContent> ImageSliderDetail;
    /**
     * noOfCols and yRatio have getters but no setters in this class.
     */
    private int noOfCols;
    private double yRatio;

    public int getBannerID() {
        return BannerID;
    }

    public String getBannerName() {
        return BannerName;
    }

    public int getBannerDisplayOrder() {
        return BannerDisplayOrder;
    }

    /**
     * Reads SuperCatId, whose setter is named setSuperCatId, so the getter and setter names do not
     * pair up.
     */
    public int getSuperCategoryId() {

        return SuperCatId;
    }

    public ArrayList<BannerContent> getImageSliderDetail() {
        return ImageSliderDetail;
    }

    /**
     * Labels itself HomeBanner and prints only the id, name, display order and the nested entries,
     * each through BannerContent.toString.
     */
    @Override
    public String toString() {
        return "HomeBanner{" +
                "BannerID=" + BannerID +
                ", BannerName='" + BannerName + '\'' +
                ", BannerDisplayOrder=" + BannerDisplayOrder +
                ", ImageSliderDetail=" + ImageSliderDetail +
                '}';
    }

    public void setBannerID(int bannerID) {
        BannerID = bannerID;
    }

    public void setBannerName(String bannerName) {
        BannerName = bannerName;
    }

    public void setBannerDisplayOrder(int bannerDisplayOrder) {
        BannerDisplayOrder = bannerDisplayOrder;
    }

    public void setSuperCatId(int superCatId) {
        SuperCatId = superCatId;
    }

    public void setImageSliderDetail(ArrayList<BannerContent> imageSliderDetail) {
        ImageSliderDetail = imageSliderDetail;
    }

    public int getNoOfCols() {
        return noOfCols;
    }

    public double getyRatio() {
        return yRatio;
    }
}

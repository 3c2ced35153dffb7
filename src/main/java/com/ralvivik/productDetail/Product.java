/*
 * Holds the details of one product: campaign id and heading, MRP and offer price, image links,
 * pack offer, stock, wishlist and show-MRP flags, category ids and names, size groups and
 * description tabs. Most fields have a matching getter and setter. IsShowMRP, CatId, SubCatId,
 * SubCatName and CatName have only getters, so no shown code assigns them.
 */
package com.ralvivik.productDetail;

import java.util.ArrayList;

public class Product {

	private int CampaignId;
	private String CampHeading;
	/**
	 * MRP and OfferPrice are separate doubles. Nothing checks that the offer is at or below MRP.
	 */
	private double MRP;
	private double OfferPrice;
	private ArrayList<String> Images;
	private String PackOffer;
	private boolean IsOutOfStock;
	private boolean IsShowMRP;
	private String ModelHeight;
	private boolean IsWishlist;

	private int MPPartnerId;

	private int CatId;
	private int SubCatId;
	private String SubCatName;
	private String CatName;

	/**
	 * Each inner list is its own group of ProductSize entries. The class sets no rule on how many
	 * groups there are or their order, and the field stays null until setSizes is called.
	 */
	private ArrayList<ArrayList<ProductSize>> Sizes;
	/**
	 * Each ProductDescription pairs a tab name with its text. Order is kept as the list was set.
	 */
	private ArrayList<ProductDescription> ProductTab;

	public int getCampaignId() {
		return CampaignId;
	}

	public void setCampaignId(int campaignId) {
		CampaignId = campaignId;
	}

	public String getCampHeading() {
		return CampHeading;
	}

	public void setCampHeading(String campHeading) {
		CampHeading = campHeading;
	}

	public double getMRP() {
		return MRP;
	}

	public void setMRP(double mRP) {
		MRP = mRP;
	}

	public double getOfferPrice() {
		return OfferPrice;
	}

	public void setOfferPrice(double offerPrice) {
		OfferPrice = offerPrice;
	}

	/**
	 * Returns the held list itself, so callers that change it change this product.
	 */
	public ArrayList<String> getImages() {
		return Images;
	}

	public void setImages(ArrayList<String> images) {
		Images = images;
	}

	public String getPackOffer() {
		return PackOffer;
	}

	public void setPackOffer(String packOffer) {
		PackOffer = packOffer;
	}

	public boolean isOutOfStock() {
		return IsOutOfStock;
	}

	public void setIsOutOfStock(boolean isOutOfStock) {
		IsOutOfStock = isOutOfStock;
	}

	public String getModelHeight() {
		return ModelHeight;
	}

	public void setModelHeight(String modelHeight) {
		ModelHeight = modelHeight;
	}

	public boolean isWishlist() {
		return IsWishlist;
	}

	public void setIsWishlist(boolean isWishlist) {
		IsWishlist = isWishlist;
	}

	public int getMPPartnerId() {
		return MPPartnerId;
	}

	public void setMPPartnerId(int mPPartnerId) {
		MPPartnerId = mPPartnerId;
	}

	/**
	 * No shown setter writes this flag. It reads false unless filled from outside the class.
	 */
	public boolean isShowMRP() {
		return IsShowMRP;
	}

	/**
	 * The category id and name getters have no setters. They keep 0 or null unless filled from
	 * outside the class.
	 */
	public int getCatId() {
		return CatId;
	}

	public int getSubCatId() {
		return SubCatId;
	}

	public String getSubCatName() {
		return SubCatName;
	}

	public String getCatName() {
		return CatName;
	}

	public ArrayList<ArrayList<ProductSize>> getSizes() {
		return Sizes;
	}

	public void setSizes(ArrayList<ArrayList<ProductSize>> sizes) {
		Sizes = sizes;
	}

	public ArrayList<ProductDescription> getProductTab() {
		return ProductTab;
	}

	public void setProductTab(ArrayList<ProductDescription> productTab) {
		ProductTab = productTab;
	}
}

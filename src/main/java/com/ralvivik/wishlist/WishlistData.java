/*
 * Holds one wishlist item: campaign and SKU ids, heading, small image, market and offer prices as
 * whole ints, a pack offer, a sold-out flag and a list of size entries. Every field has only a
 * getter, so the shown code never assigns one. Each field keeps 0, false or null unless filled
 * from outside the class.
 */
package com.ralvivik.wishlist;

import java.util.ArrayList;

public class WishlistData {

	private int CampaignId;
	private int SkuId;
	private String Heading;
	private String SmallImg;
	private int MarketPrice;
	private int OfferPrice;
	private String PackOffer;
	private boolean IsoldOut;

	/**
	 * Returned as held by getProductSizes, so callers share this list. It is null when it was
	 * never filled.
	 */
	private ArrayList<ProductSizeData> ProductSizes;

	public int getCampaignId() {
		return CampaignId;
	}

	public int getSkuId() {
		return SkuId;
	}

	public String getHeading() {
		return Heading;
	}

	public String getSmallImg() {
		return SmallImg;
	}

	public int getMarketPrice() {
		return MarketPrice;
	}

	public int getOfferPrice() {
		return OfferPrice;
	}

	public String getPackOffer() {
		return PackOffer;
	}

	public boolean isoldOut() {
		return IsoldOut;
	}

	public ArrayList<ProductSizeData> getProductSizes() {
		return ProductSizes;
	}
}

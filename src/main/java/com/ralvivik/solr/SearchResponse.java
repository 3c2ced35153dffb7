/*
 * Holds one search result: product id, name, image links, list and sale price, promotional
 * message, integer flags and a text of available sizes. The isnew, isbestseller and isshowdiscount
 * ints are turned into booleans by testing for exactly 1. isSizeLessProduct interprets the sizes
 * text. Only the wishlist and show-more flags have setters.
 */
package com.ralvivik.solr;

public class SearchResponse {

    private String promotionalMsg;
    /**
     * Prices are whole ints. The three flag fields read as true only when they equal 1, so 2 or -1
     * read as false.
     */
    private int productid, price, sale_price, isnew, isbestseller, isshowdiscount;
    private String name, image_url,smallimage,availablesizes;
    private boolean isInWishList,showMore;
    
    
    /**
     * Leaves out availablesizes and showMore.
     */
    public String toString()
    {
    	return "SearchResponse{" +
    			"productid="+productid+
    			", name='"+name + '\'' +
    			", image_url='"+image_url + '\'' +
    			", price="+price +
    			", sale_price="+sale_price +
    			", isInWishList="+isInWishList +
    			", promotionalMsg='"+promotionalMsg + '\'' +
    			", isnew="+isnew +
    			", isshowdiscount="+isshowdiscount +
    			", isbestseller="+isbestseller +
    			", smallimage='"+smallimage + '\'' +
    			'}';
    }
    
    public int getProductId()
    {
    	return productid;
    }
    
    public String getName()
    {
    	return name;
    }
    
    public String getImageUrl()
    {
    	return image_url;
    }
    
    public int getPrice()
    {
    	return price;
    }
    
    public int getSalePrice()
    {
    	return sale_price;
    }
    
    public boolean isInWishList()
    {
    	return isInWishList;
    }
    
    public void setIsInWishList(boolean isInWishList)
    {
    	this.isInWishList = isInWishList;
    }
    
    public String getPromotionalMsg()
    {
    	return promotionalMsg;
    }
    
    public boolean isNew()
    {
    	return isnew == 1;
    }
    
    public boolean isShowDiscount()
    {
    	return isshowdiscount == 1;
    }
    
    public String getSmallimage()
    {
    	return smallimage;
    }
    
    public boolean isBestSeller()
    {
    	return isbestseller == 1;
    }
    
    public boolean isShowMore(){
    	return showMore;
    }
    
    public void setShowMore(boolean showMore){
    	this.showMore=showMore;
    }
    
    /**
     * Treats the product as having no sizes when the text is null, blank, or "None" in any letter
     * case after trimming. For example, " none " counts as no sizes but "S,M" does not. The null
     * test comes first so trim is never called on null.
     */
    public boolean isSizeLessProduct(){
    	return (availablesizes == null || availablesizes.trim().equalsIgnoreCase("None") || availablesizes.trim().length() == 0);
    }
}

/*
 * Holds one similar-item entry: id, image link, price, wishlist and show-more flags, and a
 * description.
 */
package com.ralvivik.priletra;

public class PriletraResponseSimilarData {
    private int id;
    private String image_link;
    private double price;
    /**
     * The isInWishList field has the same name as its accessor isInWishList(). The setter for it
     * is named setIsInWishList.
     */
    private boolean isInWishList,showMore;
    /**
     * Has a getter but no setter, so the shown code never assigns it. It stays null unless it is
     * filled from outside the class.
     */
    private String description;

    public String getImageLink() {
        return image_link;
    }

    public void setImageLink(String image_link) {
        this.image_link = image_link;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isInWishList() {
        return isInWishList;
    }

    public void setIsInWishList(boolean isInWishList) {
        this.isInWishList = isInWishList;
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}

/*
 * A read-only holder of a size's id, value and label; the class itself never sets them.
 */
package com.ralvivik.wishlist;

/**
 * One size of a wishlist product.
 */
public class ProductSizeData {
    private int SizeId;
    private String SizeValue;
    private String SizeLabel;

    public int getSizeId() {
        return SizeId;
    }

    public String getSizeValue() {
        return SizeValue;
    }

    public String getSizeLabel() {
        return SizeLabel;
    }
}

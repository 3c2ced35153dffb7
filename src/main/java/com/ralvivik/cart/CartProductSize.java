/*
 * Describes one size option of a cart item: a label, the SKU and size-SKU ids, the size text and
 * an active flag. Equality ignores the flag, compares the label and size text without regard to
 * case and the ids exactly, and hashCode is built to agree with that rule.
 */
package com.ralvivik.cart;

import java.io.Serializable;

public class CartProductSize implements Serializable, Cloneable {

    private String SizeLabel;
    private int SKUId;
    private int SkuSizeId;
    private String Size;
    /**
     * Starts true for a freshly built object and is never consulted by equals, hashCode or
     * toString.
     */
    private boolean isActive = true;
    @Override
    public String toString() {

        return "{SizeLabel: " + SizeLabel + ", SKUId: " + SKUId + ", SkuSizeId: "
                + SkuSizeId + ", Size: " + Size + "} ";
    }

    public String getSizeLabel() {
        return SizeLabel;
    }

    public void setSizeLabel(String sizeLabel) {
        SizeLabel = sizeLabel;
    }

    public int getSKUId() {
        return SKUId;
    }

    public void setSKUId(int SKUId) {
        this.SKUId = SKUId;
    }

    public int getSkuSizeId() {
        return SkuSizeId;
    }

    public void setSkuSizeId(int skuSizeId) {
        SkuSizeId = skuSizeId;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public boolean equals(Object o) {
        CartProductSize that = (CartProductSize) o;
        return getSizeLabel().equalsIgnoreCase(that.getSizeLabel()) && getSKUId() == that.getSKUId() && getSize().equalsIgnoreCase(that.getSize()) && getSkuSizeId() == that.getSkuSizeId();
    }

    /** Label and size text folded as equalsIgnoreCase folds each character. */
    @Override
    public int hashCode() {
        // Seeds the hash with the two ids; for example, SKUId 2 and SkuSizeId 5 give 31*2+5 = 67.
        // It then folds in the label, a separator and the size text character by character.
        int hash = 31 * getSKUId() + getSkuSizeId();
        for (char c : (getSizeLabel() + "|" + getSize()).toCharArray())
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        return hash;
    }
}

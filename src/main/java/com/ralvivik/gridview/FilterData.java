/*
 * Serializable record of one filter option: an SKU attribute's id, name, value and value id, a
 * colour code, product and value counts, a selected flag, and a selectedPos index. Getters and
 * setters read and write each field directly. Equality compares only SkuAttributeName, ignoring
 * case, so different values of the same attribute count as equal.
 */
package com.ralvivik.gridview;

import java.io.Serializable;

public class FilterData implements Serializable {

    private String ColourCode;
    private boolean IsSelected;
    private int ProductCount;
    private int SkuAttributeID;
    private String SkuAttributeName;
    private String SkuAttributeValue;
    private int SkuAttributeValueCount;
    private int SkuAttributeValueID;
    /**
     * Starts at -1 until setSelectedPos is called, and is left out of toString, unlike the other
     * fields.
     */
    private int selectedPos = -1;

    @Override
    public String toString() {
        return "{ColourCode: " + ColourCode +
                ", IsSelected: " + IsSelected +
                ", ProductCount: " + ProductCount +
                ", SkuAttributeID: " + SkuAttributeID +
                ", SkuAttributeName: " + SkuAttributeName +
                ", SkuAttributeValue: " + SkuAttributeValue +
                ", SkuAttributeValueCount: " + SkuAttributeValueCount +
                ", SkuAttributeValueID: " + SkuAttributeValueID + "}";
    }

    public String getColourCode() {
        return ColourCode;
    }

    public void setColourCode(String colourCode) {
        ColourCode = colourCode;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    /**
     * setSelected and setIsSelected both write the same IsSelected flag, so either may be used.
     */
    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public int getSkuAttributeID() {
        return SkuAttributeID;
    }

    public void setSkuAttributeID(int skuAttributeID) {
        SkuAttributeID = skuAttributeID;
    }

    public String getSkuAttributeName() {
        return SkuAttributeName;
    }

    public void setSkuAttributeName(String skuAttributeName) {
        SkuAttributeName = skuAttributeName;
    }

    public String getSkuAttributeValue() {
        return SkuAttributeValue;
    }

    public void setSkuAttributeValue(String skuAttributeValue) {
        SkuAttributeValue = skuAttributeValue;
    }

    public int getSkuAttributeValueCount() {
        return SkuAttributeValueCount;
    }

    public void setSkuAttributeValueCount(int skuAttributeValueCount) {
        SkuAttributeValueCount = skuAttributeValueCount;
    }

    public int getSkuAttributeValueID() {
        return SkuAttributeValueID;
    }

    public void setSkuAttributeValueID(int skuAttributeValueID) {
        SkuAttributeValueID = skuAttributeValueID;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    public boolean equals(Object o) {

        // Precondition: o is a FilterData and both names are non-null. E.g. names Size and size
        // compare equal even when their value ids and counts differ.
        FilterData filteredData=(FilterData)o;
        return (this.getSkuAttributeName().equalsIgnoreCase(filteredData.getSkuAttributeName()));
    }

}

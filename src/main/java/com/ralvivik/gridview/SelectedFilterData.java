/*
 * Serializable pair of an attribute id and an attribute value id, set in the constructor or by
 * setters. toString emits a JSON-like fragment, and equality needs both ids to match.
 */
package com.ralvivik.gridview;

import java.io.Serializable;

public class SelectedFilterData implements Serializable {

    private int AttributeID;
    private int AttributeValueID;

    public SelectedFilterData(int attributeID, int attributeValueID) {
        this.AttributeID = attributeID;
        this.AttributeValueID = attributeValueID;
    }

    @Override
    public String toString() {
        return "{ AttributeID: " + AttributeID + ", AttributeValueID: " + AttributeValueID + " } ";
    }

    @Override
    public boolean equals(Object o) {

        // Precondition: o is a SelectedFilterData. E.g. ids (3, 7) equal (3, 7) but not (3, 8).
        SelectedFilterData that = (SelectedFilterData) o;
        return (this.getAttributeID() == that.getAttributeID() && this.getAttributeValueID() == that.getAttributeValueID());
    }

    public int getAttributeID() {
        return AttributeID;
    }

    public void setAttributeID(int attributeID) {
        AttributeID = attributeID;
    }

    public int getAttributeValueID() {
        return AttributeValueID;
    }

    public void setAttributeValueID(int attributeValueID) {
        AttributeValueID = attributeValueID;
    }

}

/*
 * Request values for a product listing: page number, sort value, category and subcategory ids, and
 * the selected attribute filters, all set once in the constructor, with no accessors.
 */
package com.ralvivik.gridview;

import java.util.List;

public class PostDataRequest {

    private int pageNumber, pageSize, sortby, supCatId, categoryid, subcategoryid,AppTypeId;
    private List<SelectedFilterData> attributecheck;
    /**
     * Holds the four-letter text null, not a null reference.
     */
    private String attributecheckbyName="null";
    private boolean isShowSupCatData;

    public PostDataRequest(int categoryid, int subcategoryid, List<SelectedFilterData> attributecheck, int pageNumber, int sortBy) {
        this.attributecheck = attributecheck;
        this.pageNumber = pageNumber;
        // Page size is fixed at 20, and supCatId, isShowSupCatData and AppTypeId take fixed values
        // that callers cannot change.
        this.pageSize = 20;
        this.sortby = sortBy;
        this.supCatId = 0;
        this.categoryid = categoryid;
        this.subcategoryid = subcategoryid;
        this.isShowSupCatData =false;
        this.AppTypeId=3;
    }
}

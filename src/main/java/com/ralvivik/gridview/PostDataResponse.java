/*
 * Exposes one listing result through getters only: the page's products, its filter options, and
 * total page and record counts.
 */
package com.ralvivik.gridview;

import java.util.ArrayList;

/**
 * Accessor names differ from field names: getProductList reads Products, getFilterData reads
 * lstCampaignFilteredData.
 */
public class PostDataResponse {

    private ArrayList<Product> Products;
    private ArrayList<FilterData> lstCampaignFilteredData;
    /**
     * Both counts stay 0 when never set.
     */
    private int TotalPages, TotalRecords;

    public ArrayList<Product> getProductList() {
        return Products;
    }

    public ArrayList<FilterData> getFilterData() {
        return lstCampaignFilteredData;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

}

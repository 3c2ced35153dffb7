/*
 * Pairs a category list and a subcategory list of NavDrawerItem with a category name and a
 * subcategory name. The constructor sets all four at once, and setters can replace each one later.
 * Getters hand back the stored list references rather than copies, so changes a caller makes to a
 * returned list show up in this object and in toString.
 */
package com.ralvivik.gridview;

import com.ralvivik.home.NavDrawerItem;

import java.util.ArrayList;

public class CategoriesSubCategories {

    private ArrayList<NavDrawerItem> categoryList, subCategoryList;
    private String categoryName, subCategoryName;

    /**
     * Stores the given list references directly; null lists and names are accepted and print as
     * null in toString.
     */
    public CategoriesSubCategories(ArrayList<NavDrawerItem> categoryList, ArrayList<NavDrawerItem> subCategoryList, String categoryName,String subCategoryName) {
        this.categoryList = categoryList;
        this.subCategoryList = subCategoryList;
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, which for an ArrayList writes every
        // NavDrawerItem element in order.
        return "CategoriesSubCategories{" +
                "categoryList=" + categoryList +
                ", subCategoryList=" + subCategoryList +
                ", categoryName='" + categoryName + '\'' +
                ", subCategoryName='" + subCategoryName + '\'' +
                '}';
    }

    public ArrayList<NavDrawerItem> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<NavDrawerItem> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<NavDrawerItem> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(ArrayList<NavDrawerItem> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}

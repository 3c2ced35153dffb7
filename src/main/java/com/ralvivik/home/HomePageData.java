/*
 * Wraps a category tree of NavDrawerItem nodes, plus a TotalPoint count that has no accessor here.
 */
package com.ralvivik.home;

import java.util.ArrayList;

public class HomePageData {
    private  ArrayList<NavDrawerItem> CategoryTree;
    private int TotalPoint;

    /**
     * Needs CategoryTree to be set first, since it calls toString on it directly.
     */
    @Override
    public String toString() {
        return CategoryTree.toString();
    }

    public ArrayList<NavDrawerItem> getCategoryTree() {
        return CategoryTree;
    }

    public void setCategoryTree(ArrayList<NavDrawerItem> categoryTree) {
        CategoryTree = categoryTree;
    }
}

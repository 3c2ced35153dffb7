/*
 * Holds one category entry: a code, display name, icon, two expand flags and a list of subcategory
 * entries. Each is reached through a getter and setter that store or return the value with no
 * checks. The icon field is read and written through the IconUrl accessors.
 */
package com.ralvivik.priletra;

import java.util.ArrayList;

public class PriletraResponseCategoryData
{
    private String category_code;
    private String display_name;
    private boolean expandable;
    private boolean expanded;
    private String icon;

    /**
     * Null until setSubCategories is called. The getter returns this same list, so changes made
     * through it alter this object.
     */
    private ArrayList<PriletraResponseSubCategoryData> sub_categories;

    public String getCategoryCode()
    {
        return category_code;
    }

    public void setCategoryCode(String category_code)
    {
        this.category_code = category_code;
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String display_name)
    {
        this.display_name = display_name;
    }

    public String getIconUrl()
    {
        return icon;
    }

    public void setIconUrl(String icon)
    {
        this.icon = icon;
    }

    public boolean isExpandable()
    {
        return expandable;
    }

    public void setExpandable(boolean expandable)
    {
        this.expandable = expandable;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public ArrayList<PriletraResponseSubCategoryData> getSubCategories()
    {
        return sub_categories;
    }

    public void setSubCategories(ArrayList<PriletraResponseSubCategoryData> sub_categories)
    {
        this.sub_categories = sub_categories;
    }

    /**
     * Wraps the text in brackets and braces and leaves out category_code and icon. Each
     * subcategory is printed by its own toString, and the list prints as "null" when unset.
     */
    public String toString(){
        return "[{display_name: "+display_name+", expandable: "+expandable+", expanded: "+expanded+", sub_categories: "+sub_categories+"}]";
    }
}

/*
 * Holds one subcategory entry with a code, display name, icon, item count and two expand flags.
 * PriletraResponseCategoryData keeps a list of these and prints each one through this class's
 * toString.
 */
package com.ralvivik.priletra;

public class PriletraResponseSubCategoryData
{
    private String category_code;
    private String display_name;
    private boolean expandable;
    private boolean expanded;
    /**
     * Kept as a String, so the count is returned exactly as given, with no numeric parsing or
     * range check.
     */
    private String items_count;
   
    private String icon;

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String display_name)
    {
        this.display_name = display_name;
    }

    public String getCategoryCode()
    {
        return category_code;
    }

    public void setCategoryCode(String category_code)
    {
        this.category_code = category_code;
    }

    public String getIconUrl()
    {
        return icon;
    }

    public void setIconUrl(String icon)
    {
        this.icon = icon;
    }

    public String getItemsCount()
    {
        return items_count;
    }

    public void setItemsCount(String items_count)
    {
        this.items_count = items_count;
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

    /**
     * Leaves out icon and adds no surrounding brackets. There is no space after the display_name
     * colon. For example, code A1 named Tops prints as {category_code: A1, display_name:Tops,
     * expandable: false, ...}.
     */
    public String toString(){
    	return "{category_code: "+category_code+", display_name:"+display_name+", expandable: "+expandable+", expanded: "+expanded+", items_count: "+items_count+"}";
    }}

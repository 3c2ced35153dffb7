package com.ralvivik.solr;

/**
 * A search facet. Used as a HashMap key: two types with the same name are the same key.
 */
public class SolrType {
    private String name;
    private int count;
    private boolean selected;

    public SolrType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SolrType && name.equals(((SolrType) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

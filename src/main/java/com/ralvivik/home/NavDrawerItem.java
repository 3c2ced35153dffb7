/*
 * A category-tree node: an id, a name, a child list of the same type, a category type and a
 * selection flag. equals and hashCode match on the id plus the name with case ignored, so two
 * nodes whose names differ only in case count as equal.
 */
package com.ralvivik.home;

import java.util.ArrayList;

public class NavDrawerItem {
    private int Id;
    private String Name;
    private ArrayList<NavDrawerItem> Child;

    public int getCatType() {
        return CatType;
    }

    public void setCatType(int catType) {
        this.CatType = catType;
    }

    private int CatType;

    private boolean groupSelected;

    @Override
    public String toString() {
        return "{ Id: " + Id + " Name: " + Name + " Child: " + Child + " CatType: " + CatType + "}";
    }

    /**
     * Expects another NavDrawerItem whose name is non-null; groupSelected, Child and CatType play
     * no part in the match.
     */
    @Override
    public boolean equals(Object o) {
        NavDrawerItem item = ((NavDrawerItem) o);
        return item.getId() == Id && item.getName().equalsIgnoreCase(Name);
    }

    /** Name folded as equalsIgnoreCase folds each character. */
    @Override
    public int hashCode() {
        // Example: Id 5 and Name "Ab" give 31*5+97 = 252, then 31*252+98 = 7910, the same as for
        // "aB"; a null Name hashes as the text null.
        int hash = Id;
        for (char c : String.valueOf(Name).toCharArray())
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        return hash;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<NavDrawerItem> getChild() {
        return Child;
    }

    public void setChild(ArrayList<NavDrawerItem> child) {
        Child = child;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }
}

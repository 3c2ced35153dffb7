/*
 * Records one search entry: the text shown, the query and two int flags, each with a getter and a
 * setter.
 */
package com.ralvivik.others;

public class SearchHistory{

    private String visibleText;
    private String query;
    /**
     * Stored as an int, not a boolean, and read back unchanged through isFromSuggestion.
     */
    private int isFromSuggestion;
    /**
     * Read by getIsNumber and written by setIsNumber, whose parameter is named number.
     */
    private int isNumber;

    @Override
    public String toString() {
        // Both strings print inside quotes, so an unset one shows as 'null'.
        return "SearchHistory{" +
                "visibleText='" + visibleText + '\'' +
                ", query='" + query + '\'' +
                ", isFromSuggestion=" + isFromSuggestion +
                ", isNumber=" + isNumber +
                '}';
    }

    public String getVisibleText(){
        return visibleText;
    }

    public void setVisibleText(String visibleText){
        this.visibleText = visibleText;
    }

    public String getQuery(){
        return query;
    }

    public void setQuery(String query){
        this.query = query;
    }

    public int isFromSuggestion(){
        return isFromSuggestion;
    }

    public void setIsFromSuggestion(int isFromSuggestion){
        this.isFromSuggestion = isFromSuggestion;
    }

    public int getIsNumber(){
        return isNumber;
    }

    public void setIsNumber(int number){
        isNumber = number;
    }
}

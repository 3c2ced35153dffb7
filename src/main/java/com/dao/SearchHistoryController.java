/*
 * Keeps the user's search history in the SQLite table SearchHistory, one row per visible text.
 * insert checks hasVisibleText and then either adds a row or calls update, which rewrites the row
 * and stamps it with the current time. getSearchHistory returns the five most recent entries, and
 * delete removes entries by visible text. Every method uses a database handle supplied by the
 * caller.
 */
package com.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.others.SearchHistory;

import java.util.ArrayList;

public class SearchHistoryController {

    public static final String TABLE = "SearchHistory";
    public static final String VISIBLE_TEXT = "visibleText";
    public static final String IS_NUMBER = "isNumber";
    public static final String IS_FROM_SUGGESTION = "isFromSuggestion";
    public static final String QUERY = "query";
    public static final String TIMESTAMP = "createTimeStamp";

    /**
     * There is no key column. The visible text acts as the identifier and is kept unique only by
     * the check in insert.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE +
            " (" + VISIBLE_TEXT + " TEXT, " +
            IS_NUMBER + " TINYINT, " +
            IS_FROM_SUGGESTION + " TINYINT, " +
            QUERY + " TEXT, " +
            TIMESTAMP + " BIGINT)";



    public static boolean insert(SQLiteDatabase db, SearchHistory searchHistory) {
        boolean isInserted;
        // A repeated search refreshes its row instead of adding another.
        if (!(hasVisibleText(db, searchHistory.getVisibleText()))) {
            ContentValues assetValues = new ContentValues();
            assetValues.put(VISIBLE_TEXT, searchHistory.getVisibleText());
            assetValues.put(IS_NUMBER, searchHistory.getIsNumber());
            assetValues.put(IS_FROM_SUGGESTION, searchHistory.isFromSuggestion());
            assetValues.put(QUERY, searchHistory.getQuery());
            assetValues.put(TIMESTAMP, System.currentTimeMillis());
            long rowInserted = db.insert(TABLE, null, assetValues);
            isInserted = rowInserted >= 0;
        } else {
            isInserted = update(db, searchHistory);
        }
        return isInserted;
    }


    public static boolean update(SQLiteDatabase db, SearchHistory searchHistory) {
        ContentValues assetValues = new ContentValues();
        assetValues.put(VISIBLE_TEXT, searchHistory.getVisibleText());
        assetValues.put(IS_NUMBER, searchHistory.getIsNumber());
        assetValues.put(IS_FROM_SUGGESTION, searchHistory.isFromSuggestion());
        assetValues.put(QUERY, searchHistory.getQuery());
        assetValues.put(TIMESTAMP, System.currentTimeMillis());
        // Matches on the visible text, so every row with that text is rewritten. Zero matches
        // still gives true, because the test is >= 0.
        long rowUpdated = db.update(TABLE, assetValues, VISIBLE_TEXT + "=?", new String[]{searchHistory.getVisibleText()});
        return rowUpdated >= 0;
    }


    public static boolean hasVisibleText(SQLiteDatabase db, String visibleText) {
        boolean hasId = false;
        // Only the count of matching rows is needed, so just the one column is selected.
        Cursor cursor = db.query(TABLE, new String[]{VISIBLE_TEXT}, VISIBLE_TEXT + "=?",
                new String[]{String.valueOf(visibleText)}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                hasId = true;
            }
            cursor.close();
        }
        return hasId;
    }


    public static ArrayList<SearchHistory> getSearchHistory(SQLiteDatabase db) {
        ArrayList<SearchHistory> searchHistoryArrayList = null;
        // Newest first and at most five rows, so older searches stay stored but are not returned.
        String query = "SELECT * FROM " + TABLE + " ORDER BY " + TIMESTAMP + " DESC LIMIT 5";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // The list is created only when at least one row exists, so an empty table returns
            // null.
            searchHistoryArrayList = new ArrayList<>();
            while (!cursor.isAfterLast()) {

                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setVisibleText(cursor.getString(cursor.getColumnIndex(VISIBLE_TEXT)));
                // The two flags are read back as ints. The timestamp is not copied into the
                // result.
                searchHistory.setIsNumber(cursor.getInt(cursor.getColumnIndex(IS_NUMBER)));
                searchHistory.setIsFromSuggestion(cursor.getInt(cursor.getColumnIndex(IS_FROM_SUGGESTION)));
                searchHistory.setQuery(cursor.getString(cursor.getColumnIndex(QUERY)));

                searchHistoryArrayList.add(searchHistory);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return searchHistoryArrayList;
    }

    public static boolean delete(SQLiteDatabase db, SearchHistory searchHistory) {
        int rowDeleted = db.delete(TABLE, VISIBLE_TEXT + "=?",
                new String[]{String.valueOf(searchHistory.getVisibleText())});
        // Returns false when no row had this visible text.
        return rowDeleted > 0;
    }

}

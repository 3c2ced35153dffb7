/*
 * Records recently viewed items in the SQLite table RecentlyViewedItems, one row per campaign id.
 * insert asks hasCampaignId whether the id is already stored. It then either adds a row or hands
 * off to update, which rewrites the row and refreshes its time, so an item viewed again moves to
 * the front. getAllRecentlyViewedItem reads the rows back newest first as BannerContent objects
 * and cleans each image URL. All methods use a database handle opened by the caller.
 */
package com.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.home.BannerContent;

import java.util.ArrayList;

public class RecentItemController {

    public static final String TABLE = "RecentlyViewedItems";
    public static final String CAMP_ID = "campId";
    public static final String ITEM_NAME = "itemName";
    public static final String IMAGE_URL = "imageUrl";
    public static final String OFFER_PRICE = "offerPrice";
    public static final String TIMESTAMP = "createTimeStamp";

    /**
     * campId is stored as INTEGER here, while the wish list table stores it as TEXT.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE +
            " (" + CAMP_ID + " INTEGER," +
            ITEM_NAME + " TEXT, " +
            IMAGE_URL + " TEXT, " +
            OFFER_PRICE + " INTEGER," +
            TIMESTAMP + " BIGINT)";



    public static boolean insert(SQLiteDatabase db, BannerContent bannerContent) {
        boolean isInserted;
        // This check-then-write is the only thing keeping one row per campaign id, because the
        // table itself has no unique constraint.
        if (!(hasCampaignId(db, bannerContent.getCampId()))) {
            ContentValues assetValues = new ContentValues();
            assetValues.put(CAMP_ID, bannerContent.getCampId());
            assetValues.put(ITEM_NAME, bannerContent.getDisplayName());
            assetValues.put(IMAGE_URL, bannerContent.getImageURL());
            assetValues.put(OFFER_PRICE, bannerContent.getOfferPrice());
            // The view time decides the order in getAllRecentlyViewedItem.
            assetValues.put(TIMESTAMP, System.currentTimeMillis());
            long rowInserted = db.insert(TABLE, null, assetValues);
            isInserted = rowInserted >= 0;
        } else {
            isInserted = update(db, bannerContent);
        }
        return isInserted;
    }

    public static boolean update(SQLiteDatabase db, BannerContent bannerContent) {
        ContentValues assetValues = new ContentValues();
        assetValues.put(CAMP_ID, bannerContent.getCampId());
        assetValues.put(ITEM_NAME, bannerContent.getDisplayName());
        assetValues.put(IMAGE_URL, bannerContent.getImageURL());
        assetValues.put(OFFER_PRICE, bannerContent.getOfferPrice());
        assetValues.put(TIMESTAMP, System.currentTimeMillis());
        // Rewrites every row with this campaign id. The result is true even when no row matched,
        // since the test is >= 0.
        long rowUpdated = db.update(TABLE, assetValues, CAMP_ID + "=?", new String[]{String.valueOf(bannerContent.getCampId())});
        return rowUpdated >= 0;
    }


    public static boolean delete(SQLiteDatabase db, int campId) {
        int rowDeleted = db.delete(TABLE, CAMP_ID + "=?",
                new String[]{String.valueOf(campId)});
        // Returns false when no row had this campaign id.
        return rowDeleted > 0;
    }


    public static ArrayList<BannerContent> getAllRecentlyViewedItem(SQLiteDatabase db) {
        // Stays null when the table is empty, so callers get null rather than an empty list.
        ArrayList<BannerContent> recentViewedItem = null;
        String query = "SELECT * FROM " + TABLE + " ORDER BY " + TIMESTAMP + " DESC";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            recentViewedItem = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                BannerContent bannerContent = new BannerContent();
                bannerContent.setCampId(cursor.getInt(cursor.getColumnIndex(CAMP_ID)));
                bannerContent.setDisplayName(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                try {
                    String cleanUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
                    if (cleanUrl != null) {
                        // Same clean-up as the wish list: cut at the webp query (found ignoring
                        // case), then replace one substring. Any failure keeps the raw value.
                        String lowerUrl = cleanUrl.toLowerCase();
                        if (lowerUrl.contains("?output-format=webp")) {
                            int end = lowerUrl.indexOf("?output-format=webp");
                            cleanUrl = cleanUrl.substring(0, end);
                        }
                        cleanUrl = cleanUrl.replace("staticaky", "staticawsy");
                        bannerContent.setImageURL(cleanUrl);
                    }
                } catch (Exception e) {
                    // Any failure while cleaning falls back to the raw stored URL. A null URL
                    // leaves the image unset.
                    bannerContent.setImageURL(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
                }
                // Only the id, name, image URL and offer price are read back. The timestamp is
                // used only for ordering.
                bannerContent.setOfferPrice(cursor.getInt(cursor.getColumnIndex(OFFER_PRICE)));
                recentViewedItem.add(bannerContent);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return recentViewedItem;
    }


    public static boolean hasCampaignId(SQLiteDatabase db, int campId) {
        boolean hasId = false;
        Cursor cursor = db.query(TABLE, new String[]{CAMP_ID}, CAMP_ID + "=?",
                new String[]{String.valueOf(campId)}, null, null, null);
        // A row count above zero means the id exists. The cursor is closed whether or not it
        // matched.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                hasId = true;
            }
            cursor.close();
        }
        return hasId;
    }


}

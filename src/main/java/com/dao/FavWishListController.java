/*
 * Keeps a wish list of campaign items in the SQLite table WishList, capped at ten rows. insert
 * first calls deleteOld, which uses getAll to see the rows newest first and trims the oldest once
 * ten are present. insert then writes the new item with the current time. getAll rebuilds
 * FavWishListData objects and rewrites each stored image URL as it reads it. delete and
 * hasCampaignId work by campaign id, and deleteAll empties the table.
 */
package com.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.others.FavWishListData;

import java.util.ArrayList;

public class FavWishListController {

    public static final String TABLE = "WishList";
    public static final String CAMP_ID = "campId";
    public static final String ITEM_NAME = "itemName";
    public static final String IMAGE_URL = "imageUrl";
    public static final String PROMO_MSG = "promoMsg";
    public static final String MRP = "mrp";
    public static final String OFFER_PRICE = "offerPrice";
    public static final String TIMESTAMP = "createTimeStamp";

    /**
     * The table has no primary key or unique constraint, so nothing here stops the same campId
     * from being stored twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE +
            " (" + CAMP_ID + " TEXT," +
            ITEM_NAME + " TEXT, " +
            IMAGE_URL + " TEXT, " +
            PROMO_MSG + " TEXT, " +
            MRP + " INTEGER," +
            OFFER_PRICE + " INTEGER," +
            TIMESTAMP + " BIGINT)";

    public static boolean insert(SQLiteDatabase db, FavWishListData mWishListData) {
        // Trimming before writing keeps the list at ten rows or fewer: ten stored rows become
        // nine, and the insert below makes ten again.
        deleteOld(db);
        ContentValues assetValues = new ContentValues();
        assetValues.put(CAMP_ID, mWishListData.getCampId());
        // If any getter throws, the values put so far are kept and the row is still inserted, with
        // the missing columns left null.
        try {
            assetValues.put(ITEM_NAME, mWishListData.getItemTitle());
            assetValues.put(IMAGE_URL, mWishListData.getItemImage());
            assetValues.put(MRP, mWishListData.getItemMRP());
            assetValues.put(OFFER_PRICE, mWishListData.getItemPrice());
            assetValues.put(PROMO_MSG, mWishListData.getPromoMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This creation time drives both the ordering in getAll and the cut-off in deleteOld.
        assetValues.put(TIMESTAMP, System.currentTimeMillis());
        long rowInserted = db.insert(TABLE, null, assetValues);
        return rowInserted >= 0;
    }

    public static boolean deleteAll(SQLiteDatabase db) {
        int rowDeleted = db.delete(TABLE, null,
                null);
        return rowDeleted > 0;
    }

    public static boolean deleteOld(SQLiteDatabase db) {
        // With any count other than exactly ten rows, nothing is deleted and true is returned.
        boolean isDeleted = true;
        ArrayList<FavWishListData> wishList = getAll(db);
        // Once ten entries are stored, keep only the nine newest
        if (wishList != null && wishList.size() == 10) {
            // getAll sorts newest first, so index 8 holds the ninth newest row. Example:
            // timestamps 100, 90, …, 10 put 20 at index 8, and the delete removes only the row at
            // 10. Any row sharing the cut-off time is kept.
            long oldestTimeStamp = wishList.get(8).getTimeStamp();
            int rowDeleted = db.delete(TABLE, TIMESTAMP + " < ?",
                    new String[]{String.valueOf(oldestTimeStamp)});
            isDeleted = rowDeleted > 0;
        }
        return isDeleted;
    }


    public static boolean delete(SQLiteDatabase db, String campId) {
        int rowDeleted = db.delete(TABLE, CAMP_ID + "=?",
                new String[]{campId});
        return rowDeleted > 0;
    }

    public static long getCount(SQLiteDatabase db) {
        // The count comes from DatabaseUtils, and then the passed database is closed, so callers
        // cannot reuse that handle after this call.
        long count = DatabaseUtils.queryNumEntries(db, TABLE);
        db.close();
        return count;
    }


    public static ArrayList<FavWishListData> getAll(SQLiteDatabase db) {
        ArrayList<FavWishListData> wishList = new ArrayList<>();
        // Newest first, which deleteOld relies on when it picks index 8.
        String query = "SELECT * FROM " + TABLE + " ORDER BY " + TIMESTAMP + " DESC";
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FavWishListData mWishListData = new FavWishListData();
                    mWishListData.setCampId(cursor.getString(cursor.getColumnIndex(CAMP_ID)));
                    mWishListData.setItemTitle(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    try {
                        // The webp query is found ignoring case and cut off; the rest keeps its
                        // case. For example, "a/B.jpg?output-format=webp&x=1" becomes "a/B.jpg".
                        String cleanUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
                        // A null URL leaves the item's image unset instead of storing a cleaned
                        // value.
                        if (cleanUrl != null) {
                            String lowerUrl = cleanUrl.toLowerCase();
                            if (lowerUrl.contains("?output-format=webp")) {
                                int end = lowerUrl.indexOf("?output-format=webp");
                                cleanUrl = cleanUrl.substring(0, end);
                            }
                            // Unlike the webp cut, this replacement is case-sensitive and changes
                            // every occurrence.
                            cleanUrl = cleanUrl.replace("staticaky", "staticawsy");
                            mWishListData.setItemImage(cleanUrl);
                        }
                    } catch (Exception e) {
                        // Any failure during the clean-up stores the raw column value instead.
                        mWishListData.setItemImage(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
                    }
                    mWishListData.setItemMRP(cursor.getString(cursor.getColumnIndex(MRP)));
                    mWishListData.setItemPrice(cursor.getString(cursor.getColumnIndex(OFFER_PRICE)));
                    mWishListData.setPromoMsg(cursor.getString(cursor.getColumnIndex(PROMO_MSG)));
                    mWishListData.setTimeStamp(cursor.getLong(cursor.getColumnIndex(TIMESTAMP)));
                    wishList.add(mWishListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A read error stops the loop but keeps the items already added, and the finally block
            // closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wishList;
    }


    public static boolean hasCampaignId(SQLiteDatabase db, String campId) {
        boolean hasId = false;
        Cursor cursor = db.query(TABLE, new String[]{CAMP_ID}, CAMP_ID + "=?",
                new String[]{campId}, null, null, null);
        try {
            if (cursor != null) {
                // getCount is the number of rows with this campaign id, so any match makes the
                // answer true.
                if (cursor.getCount() > 0) {
                    hasId = true;
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasId;
    }


}

/*
 * Defines the name and columns of the table RecentlyViewed. SQLiteHelper refers to it only when
 * dropping that table during upgrades from versions below 5, and its onCreate does not create it.
 */
package com.dao;

public class RecentController {
    public static final String TABLE = "RecentlyViewed";
    public static final String CAMP_ID = "campId";
    public static final String ITEM_NAME = "itemName";
    public static final String IMAGE_URL = "imageUrl";
    public static final String MRP = "mrp";
    public static final String OFFER_PRICE = "offerPrice";
    public static final String TIMESTAMP = "createTimeStamp";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE +
            " (" + CAMP_ID + " TEXT," +
            ITEM_NAME + " TEXT, " +
            IMAGE_URL + " TEXT, " +
            MRP + " INTEGER," +
            OFFER_PRICE + " INTEGER," +
            TIMESTAMP + " BIGINT)";

}

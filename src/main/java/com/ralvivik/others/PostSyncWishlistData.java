/*
 * Wraps a list of SyncWishlistData entries with an AppTypeId fixed at 3; only the list can be set.
 */
package com.ralvivik.others;

import java.util.ArrayList;

public class PostSyncWishlistData {
    private int AppTypeId = 3;
    private ArrayList<SyncWishlistData> WishlistDetail;

    /**
     * Stores the passed list itself, so later edits to it show here.
     */
    public void setWishlistDetail(ArrayList<SyncWishlistData> wishlistDetail) {
        WishlistDetail = wishlistDetail;
    }
}

/*
 * Wraps a wishlist reply: a success flag and a list of WishlistData items. Both have getters but
 * no setters, so they keep false and null unless filled from outside the class.
 */
package com.ralvivik.wishlist;

import java.util.ArrayList;

public class GetWishlistDataResponse {
	private boolean Success;
	private ArrayList<WishlistData> Wishlist;

	public boolean isSuccess() {
		return Success;
	}

	public ArrayList<WishlistData> getWishlistItems() {
		return Wishlist;
	}
}

package com.interfaces;

import com.ralvivik.wishlist.WishlistData;

/**
 * Taps on a wishlist cell (WishlistAdapter): remove it, open the product, move it to the cart.
 */
public interface RefreshWishList {
    void onRemove(int campId);

    void viewDetail(int campId);

    void showSizePopUp(WishlistData wishlistData);
}

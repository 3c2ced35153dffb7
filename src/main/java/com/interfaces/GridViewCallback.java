package com.interfaces;

import com.ralvivik.gridview.Product;

/**
 * Actions of a product grid cell, each with the cell's position.
 */
public interface GridViewCallback {
    void addToWishList(int position, Product product);

    void more(int position);

    void addToCart(int position, int campId);

    void share(int position, int campId, String price);
}

package com.interfaces;

import com.ralvivik.cart.CartProductSize;

import java.util.ArrayList;

/**
 * Taps on a cart row (TwoWayListAdapterCartItem): open the product, remove the line, edit it.
 */
public interface EventsOnCart {
    void display(int campId);

    void remove(int campId, ArrayList<CartProductSize> sizeList, int count);

    void edit(int position, int campId);
}

/*
 * Feeds a list of sizes to a list view and shows each size's label in the platform's one-line text
 * row. Rows are reused as the view scrolls, so each call only sets the text on the row it is
 * given.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivik.wishlist.ProductSizeData;

import java.util.ArrayList;

/**
 * Rows of the wishlist's size pop-up: one size label each.
 */
public class WishlistProductSizeAdapter extends BaseAdapter {

    private ArrayList<ProductSizeData> list;
    private LayoutInflater inflater;

    public WishlistProductSizeAdapter(Context context, ArrayList<ProductSizeData> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public ProductSizeData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The platform's simple_list_item_1 row is a single TextView, which is why the view
            // can be cast straight to TextView below.
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(getItem(position).getSizeLabel());
        return view;
    }
}

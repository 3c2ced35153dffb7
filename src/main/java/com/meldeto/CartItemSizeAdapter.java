/*
 * Shows the sizes of a cart product as a row of circles, one per CartProductSize, with one index
 * drawn as selected and inactive sizes drawn greyed. Both backgrounds and the inactive text color
 * are loaded once in the constructor and shared by every getView call. Each position inflates a
 * new view, so no styling carries over from earlier rows.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivik.cart.CartProductSize;
import com.zaldaren.R;

import java.util.ArrayList;

public class CartItemSizeAdapter extends BaseAdapter {

    private ArrayList<CartProductSize> list;
    private Context context;
    private LayoutInflater inflater;
    private Drawable backgroundSelected, backgroundInActive;
    /**
     * selectedIndex is a list position fixed at construction; a value outside 0..getCount()-1,
     * such as -1, leaves every size unselected.
     */
    private int inactiveTextColor, selectedIndex;

    public CartItemSizeAdapter(Context context,
            ArrayList<CartProductSize> list, int selectedIndex) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.selectedIndex = selectedIndex;
        // Loading both backgrounds once means all rows share the same Drawable instances.
        backgroundSelected = ContextCompat.getDrawable(context, R.drawable.size_circle_selected);
        backgroundInActive = ContextCompat
                .getDrawable(context, R.drawable.size_circle_selected_deactive);
        inactiveTextColor = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public CartProductSize getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The offered view is ignored and a new one inflated, so each row starts from the layout's
        // default background and text color.
        view = inflater.inflate(R.layout.custom_size, parent, false);
        TextView tvSize = (TextView) view.findViewById(R.id.tv_size);

        CartProductSize productSize = getItem(position);
        tvSize.setText(productSize.getSize());

        if (position == selectedIndex) {
            tvSize.setBackgroundDrawable(backgroundSelected);
            tvSize.setTextColor(Color.WHITE);

        }

        // This check runs after the selection check, so an inactive size at selectedIndex ends up
        // in the inactive style because the later setters win.
        if (!productSize.isActive()) {
            tvSize.setBackgroundDrawable(backgroundInActive);
            tvSize.setTextColor(inactiveTextColor);
        }

        return view;
    }

}

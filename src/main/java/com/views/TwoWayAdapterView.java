/*
 * An abstract horizontal LinearLayout that holds the adapter contract and a single item-click
 * listener. Subclasses create the children and route their taps through performItemClick.
 */
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A row of views made by an adapter, reporting taps on its items.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends LinearLayout {

    public interface OnItemClickListener {
        /**
         * id is the adapter's item id for that position.
         */
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns false and does nothing when no listener is set; returns true once the listener has
     * run.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null)
            return false;
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}

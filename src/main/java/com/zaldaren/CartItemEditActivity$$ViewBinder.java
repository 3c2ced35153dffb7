/*
 * Connects CartItemEditActivity's annotated fields and click handlers to the views in its layout.
 * bind looks up each required view by id, casts it into the matching field, and sets click
 * listeners that call onSave, onClose, onCancel and moveToWishList. unbind clears only the four
 * view fields.
 */
package com.zaldaren;

import android.view.View;

public class CartItemEditActivity$$ViewBinder<T extends com.zaldaren.CartItemEditActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field or method in that error.
        view = finder.findRequiredView(source, R.id.tv_edit_item_name, "field 'tvEditItemName'");
        // castView checks that the found view fits the field's declared type before it is
        // assigned.
        target.tvEditItemName = finder.castView(view, R.id.tv_edit_item_name, "field 'tvEditItemName'");
        view = finder.findRequiredView(source, R.id.layout_size, "field 'layoutSize'");
        target.layoutSize = finder.castView(view, R.id.layout_size, "field 'layoutSize'");
        view = finder.findRequiredView(source, R.id.two_way_view_size, "field 'twoWayViewSize'");
        target.twoWayViewSize = finder.castView(view, R.id.two_way_view_size, "field 'twoWayViewSize'");
        view = finder.findRequiredView(source, R.id.spinner_qty, "field 'spinnerQty'");
        target.spinnerQty = finder.castView(view, R.id.spinner_qty, "field 'spinnerQty'");
        view = finder.findRequiredView(source, R.id.tv_save, "method 'onSave'");
        // The debouncing listener drops a click that comes right after another, so a double tap
        // cannot save twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onSave(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_close, "method 'onClose'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClose(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCancel(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_move_to_wish_list, "method 'moveToWishList'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // moveToWishList takes no arguments, so the clicked view p0 is dropped here.
                target.moveToWishList();
            }
        });
    }

    /**
     * Only the view fields are set to null. The click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.tvEditItemName = null;
        target.layoutSize = null;
        target.twoWayViewSize = null;
        target.spinnerQty = null;
    }
}

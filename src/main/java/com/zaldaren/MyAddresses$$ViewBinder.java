/*
 * Wires the MyAddresses screen's views for ButterKnife. bind looks up four views by id in the
 * source, casts each into the matching field of the target, and attaches click handlers that
 * forward the add-address row and the proceed button to the target's methods. unbind clears those
 * fields so the target no longer holds the views.
 */
package com.zaldaren;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;


public class MyAddresses$$ViewBinder<T extends com.zaldaren.MyAddresses> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this description when the id is absent from
        // the layout, so every bound view must exist.
        view = finder.findRequiredView(source, R.id.layout_add_address, "field 'layoutAddAddress' and method 'addAddress'");
        target.layoutAddAddress = finder.castView(view, R.id.layout_add_address, "field 'layoutAddAddress'");
        // The debouncing listener filters rapid repeat taps before calling addAddress.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.addAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.choose_delivery_address, "field 'tvChooseDeliveryAddress'");
        target.tvChooseDeliveryAddress = finder.castView(view, R.id.choose_delivery_address, "field 'tvChooseDeliveryAddress'");
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.btn_proceed_to_payment, "field 'btnProceedToPayment' and method 'onProceedToPayment'");
        target.btnProceedToPayment = finder.castView(view, R.id.btn_proceed_to_payment, "field 'btnProceedToPayment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onProceedToPayment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.layoutAddAddress = null;
        target.tvChooseDeliveryAddress = null;
        target.listView = null;
        target.btnProceedToPayment = null;
    }
}

package com.zaldaren;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.helper.RippleButton;

public class MyAddresses$$ViewBinder<T extends com.zaldaren.MyAddresses> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.layout_add_address, "field 'layoutAddAddress' and method 'addAddress'");
        target.layoutAddAddress = (RelativeLayout) finder.castView(view, R.id.layout_add_address, "field 'layoutAddAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.addAddress();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.choose_delivery_address, "field 'tvChooseDeliveryAddress'");
        target.tvChooseDeliveryAddress = (TextView) finder.castView(view, R.id.choose_delivery_address, "field 'tvChooseDeliveryAddress'");
        view = (View) finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.list, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.btn_proceed_to_payment, "field 'btnProceedToPayment' and method 'onProceedToPayment'");
        target.btnProceedToPayment = (RippleButton) finder.castView(view, R.id.btn_proceed_to_payment, "field 'btnProceedToPayment'");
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
        target.layoutAddAddress = null;
        target.tvChooseDeliveryAddress = null;
        target.listView = null;
        target.btnProceedToPayment = null;
    }
}

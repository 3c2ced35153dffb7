package com.meldeto;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaren.R;

/**
 * Fills each ViewHolder field from the row by id. Every view is looked up as required, so a layout
 * missing one of these ids fails at bind time rather than leaving a null field.
 */
public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
        // castView checks the view's type and names the field in its error if the type does not
        // match.
        target.cardView = (CardView) finder.castView(view, R.id.card_view, "field 'cardView'");
        view = (View) finder.findRequiredView(source, R.id.radio_btn, "field 'radioBtn'");
        target.radioBtn = (RadioButton) finder.castView(view, R.id.radio_btn, "field 'radioBtn'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = (View) finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        target.tvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
        view = (View) finder.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete'");
        target.layoutDelete = (LinearLayout) finder.castView(view, R.id.layout_delete, "field 'layoutDelete'");
        view = (View) finder.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
        target.layoutEdit = (LinearLayout) finder.castView(view, R.id.layout_edit, "field 'layoutEdit'");
        view = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // divider is declared as a plain View, so no cast is needed.
        target.divider = view;
    }

    @Override
    public void unbind(T target) {
        // Clears every view reference so the holder keeps no views after unbinding.
        target.cardView = null;
        target.radioBtn = null;
        target.tvName = null;
        target.tvAddress = null;
        target.tvMobile = null;
        target.layoutDelete = null;
        target.layoutEdit = null;
        target.divider = null;
    }
}

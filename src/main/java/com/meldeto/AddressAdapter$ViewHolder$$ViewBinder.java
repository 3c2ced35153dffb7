/*
 * Looks up each of the eight views of an address row by resource id and stores it in the matching
 * AddressAdapter.ViewHolder field, then clears those same fields on unbind.
 * AddressAdapter.ViewHolder's constructor calls ButterKnife.bind, which reaches bind here, and
 * unbind releases the references the holder keeps.
 */
package com.meldeto;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldaren.R;

public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted string names
        // the field in that failure message; castView converts the found view to the field's
        // declared type, such as CardView.
        view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
        target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
        view = finder.findRequiredView(source, R.id.radio_btn, "field 'radioBtn'");
        target.radioBtn = finder.castView(view, R.id.radio_btn, "field 'radioBtn'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
        view = finder.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete'");
        target.layoutDelete = finder.castView(view, R.id.layout_delete, "field 'layoutDelete'");
        view = finder.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
        target.layoutEdit = finder.castView(view, R.id.layout_edit, "field 'layoutEdit'");
        // divider is declared as a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = view;
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind so the holder no longer references the row's views.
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

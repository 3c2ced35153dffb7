/*
 * Binds the cart row holder's view fields to the child views with matching resource ids, and
 * clears those fields again. bind looks up each id in the source with findRequiredView, then
 * castView converts the result to the field's declared type before it is stored on the target.
 * unbind sets the same eighteen fields back to null. ButterKnife.bind in the holder's constructor
 * is what reaches this binder, so every id listed here must exist in the row layout that the
 * holder is built from.
 */
package com.meldeto;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldaren.R;

/**
 * The type parameter is bounded by the cart ViewHolder, so the binder works for that holder and
 * any subclass of it, which all share the fields below.
 */
public class TwoWayListAdapterCartItem$ViewHolder$$ViewBinder<T extends TwoWayListAdapterCartItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the inflated row view passed to ButterKnife.bind. Each quoted description names
   * the field, so a missing id or a wrong view type shows up in the library's error message for
   * that field. The lookups run in field order, and the first failure stops the rest.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Finding id
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    // castView checks the view against the field's declared type here, so a layout element of the
    // wrong kind fails while binding rather than at first use.
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.iv_product_image, "field 'ivProductImage'");
    target.ivProductImage = finder.castView(view, R.id.iv_product_image, "field 'ivProductImage'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_product_code, "field 'tvProductCode'");
    target.tvProductCode = finder.castView(view, R.id.tv_product_code, "field 'tvProductCode'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity'");
    target.tvQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_mrp, "field 'tvMrp'");
    target.tvMrp = finder.castView(view, R.id.tv_mrp, "field 'tvMrp'");
    view = finder.findRequiredView(source, R.id.tv_free, "field 'tvFree'");
    target.tvFree = finder.castView(view, R.id.tv_free, "field 'tvFree'");
    view = finder.findRequiredView(source, R.id.tv_out_of_stock, "field 'tvOutOfStock'");
    target.tvOutOfStock = finder.castView(view, R.id.tv_out_of_stock, "field 'tvOutOfStock'");
    view = finder.findRequiredView(source, R.id.layout_remove, "field 'layoutRemove'");
    target.layoutRemove = finder.castView(view, R.id.layout_remove, "field 'layoutRemove'");
    view = finder.findRequiredView(source, R.id.iv_remove, "field 'ivRemove'");
    target.ivRemove = finder.castView(view, R.id.iv_remove, "field 'ivRemove'");
    view = finder.findRequiredView(source, R.id.tv_remove, "field 'tvRemove'");
    target.tvRemove = finder.castView(view, R.id.tv_remove, "field 'tvRemove'");
    view = finder.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
    target.layoutEdit = finder.castView(view, R.id.layout_edit, "field 'layoutEdit'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'line'");
    // The line field is declared as a plain View, so no cast is needed.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_plus, "field 'tvPlus'");
    target.tvPlus = finder.castView(view, R.id.tv_plus, "field 'tvPlus'");
  }

  /**
   * Nulls every field bound above so the holder no longer refers to the row's views. Afterwards
   * each field is null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.layoutContent = null;
    target.ivProductImage = null;
    target.tvProductName = null;
    target.tvProductCode = null;
    target.tvSize = null;
    target.tvQuantity = null;
    target.tvPrice = null;
    target.tvMrp = null;
    target.tvFree = null;
    target.tvOutOfStock = null;
    target.layoutRemove = null;
    target.ivRemove = null;
    target.tvRemove = null;
    target.layoutEdit = null;
    target.ivEdit = null;
    target.tvEdit = null;
    target.line = null;
    target.tvPlus = null;
  }
}

/*
 * Binds the wishlist cell holder's eight view fields to the child views with matching resource
 * ids, and clears them again. bind finds each required view in the source and casts it to the
 * field's type, while unbind nulls the same eight fields. ButterKnife.bind in the holder's
 * constructor reaches this binder, so each id must exist in the wishlist cell layout.
 */
package com.meldeto;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldaren.R;

public class WishlistAdapter$ViewHolder$$ViewBinder<T extends WishlistAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. The first id that is missing, or a view of the wrong type, fails
   * the bind with the quoted field description in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Finding id
    view = finder.findRequiredView(source, R.id.iv_item_image, "field 'ivItemImage'");
    target.ivItemImage = finder.castView(view, R.id.iv_item_image, "field 'ivItemImage'");
    view = finder.findRequiredView(source, R.id.tv_offer_text, "field 'tvOfferText'");
    target.tvOfferText = finder.castView(view, R.id.tv_offer_text, "field 'tvOfferText'");
    view = finder.findRequiredView(source, R.id.tv_offer_price, "field 'tvOfferPrice'");
    target.tvOfferPrice = finder.castView(view, R.id.tv_offer_price, "field 'tvOfferPrice'");
    view = finder.findRequiredView(source, R.id.tv_mrp, "field 'tvMrp'");
    target.tvMrp = finder.castView(view, R.id.tv_mrp, "field 'tvMrp'");
    view = finder.findRequiredView(source, R.id.tv_discount_percentage, "field 'tvDiscountPercentage'");
    target.tvDiscountPercentage = finder.castView(view, R.id.tv_discount_percentage, "field 'tvDiscountPercentage'");
    view = finder.findRequiredView(source, R.id.tv_move_to_cart, "field 'tvMoveToCart'");
    target.tvMoveToCart = finder.castView(view, R.id.tv_move_to_cart, "field 'tvMoveToCart'");
    view = finder.findRequiredView(source, R.id.iv_wishlist_item_delete, "field 'ivWishlistItemDelete'");
    target.ivWishlistItemDelete = finder.castView(view, R.id.iv_wishlist_item_delete, "field 'ivWishlistItemDelete'");
    view = finder.findRequiredView(source, R.id.tv_out_of_stock, "field 'tvOutOfStock'");
    target.tvOutOfStock = finder.castView(view, R.id.tv_out_of_stock, "field 'tvOutOfStock'");
  }

  /**
   * After this the holder's fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivItemImage = null;
    target.tvOfferText = null;
    target.tvOfferPrice = null;
    target.tvMrp = null;
    target.tvDiscountPercentage = null;
    target.tvMoveToCart = null;
    target.ivWishlistItemDelete = null;
    target.tvOutOfStock = null;
  }
}

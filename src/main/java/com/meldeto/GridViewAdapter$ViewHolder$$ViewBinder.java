/*
 * Fills each widget field of a GridViewAdapter.ViewHolder from an inflated row view, and later
 * clears those fields. bind looks up fourteen required views by id through the ButterKnife Finder
 * and casts each one to its field's type. unbind sets the same fourteen fields to null. The image
 * field ivItemImage is not touched here, so the adapter looks it up itself.
 */
package com.meldeto;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldaren.R;

public class GridViewAdapter$ViewHolder$$ViewBinder<T extends GridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached through ButterKnife.bind in the ViewHolder constructor, with source as the row view.
     * findRequiredView throws an exception naming the quoted field when an id is absent from the
     * layout. A layout change that drops any of these ids therefore breaks every row inflation.
     * castView fails with the same description when the found view's type does not match the
     * field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.iv_best, "field 'ivBest'");
        target.ivBest = finder.castView(view, R.id.iv_best, "field 'ivBest'");
        view = finder.findRequiredView(source, R.id.tv_offer_text, "field 'tvOfferText'");
        target.tvOfferText = finder.castView(view, R.id.tv_offer_text, "field 'tvOfferText'");
        view = finder.findRequiredView(source, R.id.iv_favorite, "field 'ivFavorite'");
        target.ivFavorite = finder.castView(view, R.id.iv_favorite, "field 'ivFavorite'");
        view = finder.findRequiredView(source, R.id.iv_new_arrival_strip, "field 'ivNewArrivalStrip'");
        target.ivNewArrivalStrip = finder.castView(view, R.id.iv_new_arrival_strip, "field 'ivNewArrivalStrip'");
        view = finder.findRequiredView(source, R.id.layout_more, "field 'layoutMore'");
        target.layoutMore = finder.castView(view, R.id.layout_more, "field 'layoutMore'");
        // overlay is declared as a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        target.overlay = view;
        view = finder.findRequiredView(source, R.id.tv_offer_price, "field 'tvOfferPrice'");
        target.tvOfferPrice = finder.castView(view, R.id.tv_offer_price, "field 'tvOfferPrice'");
        view = finder.findRequiredView(source, R.id.tv_mrp, "field 'tvMrp'");
        target.tvMrp = finder.castView(view, R.id.tv_mrp, "field 'tvMrp'");
        view = finder.findRequiredView(source, R.id.tv_discount_percentage, "field 'tvDiscountPercentage'");
        target.tvDiscountPercentage = finder.castView(view, R.id.tv_discount_percentage, "field 'tvDiscountPercentage'");
        view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
        target.layoutBottom = finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
        view = finder.findRequiredView(source, R.id.layout_add_to_wishlist, "field 'layoutAddToWishlist'");
        target.layoutAddToWishlist = finder.castView(view, R.id.layout_add_to_wishlist, "field 'layoutAddToWishlist'");
        view = finder.findRequiredView(source, R.id.layout_add_to_cart, "field 'layoutAddToCart'");
        target.layoutAddToCart = finder.castView(view, R.id.layout_add_to_cart, "field 'layoutAddToCart'");
        view = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare'");
        target.layoutShare = finder.castView(view, R.id.layout_share, "field 'layoutShare'");
    }

    /**
     * Only the holder's references are cleared; the views themselves, their listeners and their
     * settings are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.ivBest = null;
        target.tvOfferText = null;
        target.ivFavorite = null;
        target.ivNewArrivalStrip = null;
        target.layoutMore = null;
        target.overlay = null;
        target.tvOfferPrice = null;
        target.tvMrp = null;
        target.tvDiscountPercentage = null;
        target.layoutBottom = null;
        target.ivMore = null;
        target.layoutAddToWishlist = null;
        target.layoutAddToCart = null;
        target.layoutShare = null;
    }
}

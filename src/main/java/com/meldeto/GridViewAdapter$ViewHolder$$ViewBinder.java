package com.meldeto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaren.R;

public class GridViewAdapter$ViewHolder$$ViewBinder<T extends GridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the layout, and castView throws when
        // the view is not of the field's type. The quoted field name appears in that error.
        View view = (View) finder.findRequiredView(source, R.id.iv_best, "field 'ivBest'");
        target.ivBest = (ImageView) finder.castView(view, R.id.iv_best, "field 'ivBest'");
        view = (View) finder.findRequiredView(source, R.id.tv_offer_text, "field 'tvOfferText'");
        target.tvOfferText = (TextView) finder.castView(view, R.id.tv_offer_text, "field 'tvOfferText'");
        view = (View) finder.findRequiredView(source, R.id.iv_favorite, "field 'ivFavorite'");
        target.ivFavorite = (ImageView) finder.castView(view, R.id.iv_favorite, "field 'ivFavorite'");
        view = (View) finder.findRequiredView(source, R.id.iv_new_arrival_strip, "field 'ivNewArrivalStrip'");
        target.ivNewArrivalStrip = (ImageView) finder.castView(view, R.id.iv_new_arrival_strip, "field 'ivNewArrivalStrip'");
        view = (View) finder.findRequiredView(source, R.id.layout_more, "field 'layoutMore'");
        target.layoutMore = (RelativeLayout) finder.castView(view, R.id.layout_more, "field 'layoutMore'");
        view = (View) finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        // overlay is declared as View, so no cast is needed.
        target.overlay = view;
        view = (View) finder.findRequiredView(source, R.id.tv_offer_price, "field 'tvOfferPrice'");
        target.tvOfferPrice = (TextView) finder.castView(view, R.id.tv_offer_price, "field 'tvOfferPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_mrp, "field 'tvMrp'");
        target.tvMrp = (TextView) finder.castView(view, R.id.tv_mrp, "field 'tvMrp'");
        view = (View) finder.findRequiredView(source, R.id.tv_discount_percentage, "field 'tvDiscountPercentage'");
        target.tvDiscountPercentage = (TextView) finder.castView(view, R.id.tv_discount_percentage, "field 'tvDiscountPercentage'");
        view = (View) finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
        target.layoutBottom = (RelativeLayout) finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
        view = (View) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.ivMore = (ImageView) finder.castView(view, R.id.iv_more, "field 'ivMore'");
        view = (View) finder.findRequiredView(source, R.id.layout_add_to_wishlist, "field 'layoutAddToWishlist'");
        target.layoutAddToWishlist = (LinearLayout) finder.castView(view, R.id.layout_add_to_wishlist, "field 'layoutAddToWishlist'");
        view = (View) finder.findRequiredView(source, R.id.layout_add_to_cart, "field 'layoutAddToCart'");
        target.layoutAddToCart = (LinearLayout) finder.castView(view, R.id.layout_add_to_cart, "field 'layoutAddToCart'");
        view = (View) finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare'");
        target.layoutShare = (LinearLayout) finder.castView(view, R.id.layout_share, "field 'layoutShare'");
    }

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

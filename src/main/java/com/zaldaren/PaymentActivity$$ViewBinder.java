/*
 * Connects PaymentActivity's annotated fields to the views in its layout. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * then sets the place-order button to call the activity's placeOrder method. unbind later clears
 * the same fields, so the target no longer holds those views. The text passed with each lookup
 * names the field or method and is used in the error raised when a view is absent.
 */
package com.zaldaren;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.views.ExpandableHeightGridView;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every listed id
    // must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.tv_credit_total, "field 'creditTotal'");
    target.creditTotal = finder.castView(view, R.id.tv_credit_total, "field 'creditTotal'");
    view = finder.findRequiredView(source, R.id.tv_netbank_total, "field 'netBankTotal'");
    target.netBankTotal = finder.castView(view, R.id.tv_netbank_total, "field 'netBankTotal'");
    view = finder.findRequiredView(source, R.id.tv_wallet_total, "field 'walletTotal'");
    target.walletTotal = finder.castView(view, R.id.tv_wallet_total, "field 'walletTotal'");
    view = finder.findRequiredView(source, R.id.card_view_save_more, "field 'cardViewSaveMore'");
    target.cardViewSaveMore = finder.castView(view, R.id.card_view_save_more, "field 'cardViewSaveMore'");
    view = finder.findRequiredView(source, R.id.tv_credit_discount_msg, "field 'tvCreditDiscountMsg'");
    target.tvCreditDiscountMsg = finder.castView(view, R.id.tv_credit_discount_msg, "field 'tvCreditDiscountMsg'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'delivery'");
    target.delivery = finder.castView(view, R.id.tv_address, "field 'delivery'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.tv_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.btn_place_order, "method 'placeOrder'");
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so a quick double tap calls placeOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.placeOrder(p0);
      }
    });
  }

  /**
   * Only the nine fields assigned in bind are nulled here; the click listener set on the
   * place-order button stays on that view.
   */
  @Override public void unbind(T target) {
    target.creditTotal = null;
    target.netBankTotal = null;
    target.walletTotal = null;
    target.cardViewSaveMore = null;
    target.tvCreditDiscountMsg = null;
    target.list = null;
    target.name = null;
    target.delivery = null;
    target.mobile = null;
  }
}

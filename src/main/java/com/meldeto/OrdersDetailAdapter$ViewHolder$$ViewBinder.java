/*
 * Connects each view-holder field of the order row to its view in the inflated row, and releases
 * those references again. Both methods name the same seven fields, and each field's view is found
 * by its layout id.
 */
package com.meldeto;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.helper.RippleButton;
import com.views.TwoWayView;
import com.zaldaren.R;

public class OrdersDetailAdapter$ViewHolder$$ViewBinder<T extends OrdersDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id inside source, and castView assigns the
   * result to the field's declared type. If an id is not in the layout, ButterKnife fails with an
   * error that includes the quoted field description, so layout ids and ViewHolder annotations
   * must stay in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.two_way_view, "field 'twoWayView'");
    target.twoWayView = finder.castView(view, R.id.two_way_view, "field 'twoWayView'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderDate = finder.castView(view, R.id.tv_order_date, "field 'tvOrderDate'");
    view = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tvOrderAmount'");
    target.tvOrderAmount = finder.castView(view, R.id.tv_order_amount, "field 'tvOrderAmount'");
    view = finder.findRequiredView(source, R.id.tv_delivery_date, "field 'tvDeliveryDate'");
    target.tvDeliveryDate = finder.castView(view, R.id.tv_delivery_date, "field 'tvDeliveryDate'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.btn_Cancel, "field 'btnCancelOrder'");
    target.btnCancelOrder = finder.castView(view, R.id.btn_Cancel, "field 'btnCancelOrder'");
  }

  /**
   * Clears every field that bind sets, so the holder no longer holds views from the row it was
   * bound to.
   */
  @Override public void unbind(final T target) {
    target.twoWayView = null;
    target.tvOrderNo = null;
    target.tvOrderDate = null;
    target.tvOrderAmount = null;
    target.tvDeliveryDate = null;
    target.tvOrderStatus = null;
    target.btnCancelOrder = null;
  }
}

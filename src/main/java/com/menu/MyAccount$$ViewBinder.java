/*
 * Wires the MyAccount screen's views into its fields and its click handlers. bind looks up each
 * required view by id in the source, casts it to the field's type and assigns it. It then attaches
 * debounced click listeners that call the screen's handlers for orders, addresses, credits and
 * logout. unbind nulls only the five view fields, and the listeners stay on their views. bind
 * needs the layout to be in place, since a missing id makes the lookup fail.
 */
package com.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldaren.R;

public class MyAccount$$ViewBinder<T extends MyAccount> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method and appears in the error raised when the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.tv_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'email'");
    target.email = finder.castView(view, R.id.tv_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'points'");
    target.points = finder.castView(view, R.id.tv_points, "field 'points'");
    view = finder.findRequiredView(source, R.id.iv_gender_image, "field 'ivGenderImage'");
    target.ivGenderImage = finder.castView(view, R.id.iv_gender_image, "field 'ivGenderImage'");
    view = finder.findRequiredView(source, R.id.orders, "method 'myOrders'");
    // Debouncing drops a second click that arrives before the first has been handled, so one tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOrders();
      }
    });
    view = finder.findRequiredView(source, R.id.address, "method 'myAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.credits, "method 'myCredits'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myCredits();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.mobile = null;
    target.email = null;
    target.points = null;
    target.ivGenderImage = null;
  }
}

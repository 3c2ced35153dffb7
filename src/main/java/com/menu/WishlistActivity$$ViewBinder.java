/*
 * Wires the wishlist screen's views into an activity instance: bind looks up the view animator and
 * the grid by id and stores them in the target's fields, then attaches a debounced click handler
 * on the keep-shopping layout that calls onContinueClick. unbind clears only the two view fields.
 */
package com.menu;

import android.view.View;
import android.widget.GridView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldaren.R;

public class WishlistActivity$$ViewBinder<T extends com.menu.WishlistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if an id is absent, so this layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.view_animator, "field 'viewAnimator'");
    target.viewAnimator = finder.castView(view, R.id.view_animator, "field 'viewAnimator'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.layout_keep_shopping, "method 'onContinueClick'");
    // Debouncing drops a repeat click that arrives before the first one is handled, so a quick
    // double tap opens one dashboard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewAnimator = null;
    target.gridView = null;
  }
}

/*
 * Binds the orders screen's list, its two view animators and its greeting text into the activity's
 * fields by id, failing if any is missing from the layout. It also attaches a debounced click
 * listener on the error button that passes the clicked view to onErrorClick. unbind clears only
 * the four fields and leaves the listener in place.
 */
package com.menu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldaren.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.animator, "field 'animator'");
    target.animator = finder.castView(view, R.id.animator, "field 'animator'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    // The description text appears in the error raised if btn_Error is not in the layout.
    view = finder.findRequiredView(source, R.id.btn_Error, "method 'onErrorClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.animator = null;
    target.tvUser = null;
    target.parent = null;
  }
}

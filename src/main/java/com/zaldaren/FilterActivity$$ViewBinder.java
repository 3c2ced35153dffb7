/*
 * Connects a FilterActivity to its inflated layout. It looks up two list views and two clickable
 * views by id, stores the two lists in the activity's fields, and forwards every click to the
 * matching handler on the activity. bind must run after the layout is set, and unbind clears only
 * the stored fields.
 */
package com.zaldaren;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class FilterActivity$$ViewBinder<T extends com.zaldaren.FilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without this id fails here with the quoted
    // description instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.list_view_types, "field 'lvTypes' and method 'onTypeClick'");
    target.lvTypes = finder.castView(view, R.id.list_view_types, "field 'lvTypes'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All four click arguments pass through unchanged, so the handler gets the same position
          // and row view.
          target.onTypeClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.list_view_options, "field 'lvOptions' and method 'onOptionClick'");
    target.lvOptions = finder.castView(view, R.id.list_view_options, "field 'lvOptions'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onOptionClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_apply, "method 'onApplyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onApplyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClearClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearClick(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.lvTypes = null;
    target.lvOptions = null;
  }
}

/*
 * Connects the filter screen's two list views and two clickable text views to its fields and
 * handler methods. bind looks up each required view in source and stores the two lists on the
 * target. It then installs listeners that pass item clicks to onTypeClick or onOptionClick, and
 * plain clicks to onClearClick or onApplyClick. unbind releases the two list fields.
 */
package com.zaldaren;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchFilterActivity$$ViewBinder<T extends SearchFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with the given description if the id is missing; the same view serves as
    // both the field and the click source.
    view = finder.findRequiredView(source, R.id.list_view_types, "field 'lvTypes' and method 'onTypeClick'");
    target.lvTypes = finder.castView(view, R.id.list_view_types, "field 'lvTypes'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onTypeClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.list_view_options, "field 'lvOptions' and method 'onOptionClick'");
    target.lvOptions = finder.castView(view, R.id.list_view_options, "field 'lvOptions'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onOptionClick(p0, p1, p2, p3);
        }
      });
    // The clear view is wired for clicks only and is never kept as a field; the debouncing
    // listener suppresses rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClearClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClearClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_apply, "method 'onApplyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // onApplyClick takes no argument, so the clicked view is dropped.
          target.onApplyClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners stay attached to the views.
    target.lvTypes = null;
    target.lvOptions = null;
  }
}

/*
 * Connects the activity's view fields and listeners to its inflated layout. bind looks up each
 * required view in the source by id, casts it to the field's type and stores it on the target. It
 * then attaches an item-selection listener to the spinner and debounced click listeners to the
 * cancel and save views, each calling back into the target. unbind later nulls the stored view
 * fields.
 */
package com.zaldaren;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditAddressActivity$$ViewBinder<T extends com.zaldaren.EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every id listed here must exist in the layout the activity set.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pin_code, "field 'etPinCode'");
    target.etPinCode = finder.castView(view, R.id.et_pin_code, "field 'etPinCode'");
    view = finder.findRequiredView(source, R.id.et_city, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.et_city, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.et_state, "field 'etState'");
    target.etState = finder.castView(view, R.id.et_state, "field 'etState'");
    view = finder.findRequiredView(source, R.id.et_others, "field 'etOthers'");
    target.etOthers = finder.castView(view, R.id.et_others, "field 'etOthers'");
    // The description names both the field and the method because this one view serves as a field
    // and as a listener source.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'onItemSelected'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the parent, row view and row id are dropped, so the
          // target must index its own list with it.
          target.onItemSelected(p2);
        }

        // Left empty, so losing the selection changes nothing on the target and etOthers keeps its
        // last visibility.
        @Override
        public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.layout_locality, "field 'layoutLocality'");
    target.layoutLocality = finder.castView(view, R.id.layout_locality, "field 'layoutLocality'");
    // The cancel and save views are looked up only to attach listeners; no field keeps them, which
    // is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.cancelAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'saveAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.saveAddress();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the listeners attached in bind stay on their views.
    target.etName = null;
    target.etAddress = null;
    target.etPhone = null;
    target.etPinCode = null;
    target.etCity = null;
    target.etState = null;
    target.etOthers = null;
    target.spinner = null;
    target.layoutLocality = null;
  }
}

/*
 * Connects SignUpActivity to its inflated layout. bind looks up each required view in the source
 * by resource id and casts it into the matching target field. It also attaches the referral
 * checkbox and sign-up button listeners, which forward to the activity's onChecked and
 * onSignUpClick. unbind clears the same nine fields afterwards.
 */
package com.zaldaren;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every id here must exist in the layout the activity sets. castView then converts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.radio_male, "field 'radioMale'");
    target.radioMale = finder.castView(view, R.id.radio_male, "field 'radioMale'");
    view = finder.findRequiredView(source, R.id.radio_female, "field 'radioFemale'");
    target.radioFemale = finder.castView(view, R.id.radio_female, "field 'radioFemale'");
    view = finder.findRequiredView(source, R.id.layout_input_referral_code, "field 'textInputLayoutReferralCode'");
    target.textInputLayoutReferralCode = finder.castView(view, R.id.layout_input_referral_code, "field 'textInputLayoutReferralCode'");
    view = finder.findRequiredView(source, R.id.et_referral_code, "field 'etReferralCode'");
    target.etReferralCode = finder.castView(view, R.id.et_referral_code, "field 'etReferralCode'");
    view = finder.findRequiredView(source, R.id.layout_referral, "field 'layoutReferral'");
    target.layoutReferral = finder.castView(view, R.id.layout_referral, "field 'layoutReferral'");
    // The checkbox gets no field; only its listener is kept, and that listener passes the button
    // and its new checked state straight to onChecked.
    view = finder.findRequiredView(source, R.id.cb_got_a_referral_code, "method 'onChecked'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'onSignUpClick'");
    // DebouncingOnClickListener drops clicks that arrive before its re-enable runnable has run on
    // the main thread, so a quick double tap reaches onSignUpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick(p0);
      }
    });
  }

  /**
   * Only the bound fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etEmail = null;
    target.etMobile = null;
    target.etPassword = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.textInputLayoutReferralCode = null;
    target.etReferralCode = null;
    target.layoutReferral = null;
  }
}

/*
 * Binds the login screen's views and click handlers onto a LoginActivity. bind looks up each
 * required view in the source and stores the cast view in the target's field. It also attaches
 * debounced click listeners that forward to the target's handler methods, and unbind clears the
 * stored fields again.
 */
package com.zaldaren;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string if the id is missing from the layout, so
    // every listed view must exist. One looked-up view serves both as the btnLogin field and as
    // the holder of the login click listener.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogInClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The debouncing listener ignores repeat clicks until the main thread next runs its queue, so
    // a rapid double tap reaches onLogInClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogInClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.layout_login, "field 'layoutLogin'");
    target.layoutLogin = finder.castView(view, R.id.layout_login, "field 'layoutLogin'");
    view = finder.findRequiredView(source, R.id.card_guest, "field 'cardGuest'");
    target.cardGuest = finder.castView(view, R.id.card_guest, "field 'cardGuest'");
    view = finder.findRequiredView(source, R.id.et_email_guest, "field 'etEmailGuest'");
    target.etEmailGuest = finder.castView(view, R.id.et_email_guest, "field 'etEmailGuest'");
    // This view and the three after it only get listeners, so no field is assigned and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_guest_continue, "method 'onGuestGoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGuestGoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_facebook_login, "method 'onFbLogInClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFbLogInClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onForgetPwdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForgetPwdClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_up, "method 'onSignUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignUpClick(p0);
      }
    });
  }

  /**
   * Only the six fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.etEmail = null;
    target.etPassword = null;
    target.layoutLogin = null;
    target.cardGuest = null;
    target.etEmailGuest = null;
  }
}

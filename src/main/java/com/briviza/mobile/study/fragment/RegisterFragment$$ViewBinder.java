/*
 * Binds the register screen's views into a RegisterFragment. bind looks up each of the seven
 * required views by id in source, casts it into the matching field, and routes clicks on the login
 * button to target.onClick(). unbind nulls the same seven fields, so the fragment keeps no view
 * references after its view is gone.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class RegisterFragment$$ViewBinder<T extends com.briviza.mobile.study.fragment.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mEtId'");
    target.mEtId = finder.castView(view, R.id.name, "field 'mEtId'");
    view = finder.findRequiredView(source, R.id.password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.addr, "field 'mSpAddr'");
    target.mSpAddr = finder.castView(view, R.id.addr, "field 'mSpAddr'");
    // The description names both the field and the click method because this one view serves both,
    // and ButterKnife puts that text in the error it throws when the id is missing.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The debouncing listener ignores further clicks until the next frame after one is handled, so
    // quick repeated taps do not call onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_version_textView, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.id_version_textView, "field 'mVersionTextView'");
    view = finder.findRequiredView(source, R.id.id_cookie_policy, "field 'mCookiePolicyTextView'");
    target.mCookiePolicyTextView = finder.castView(view, R.id.id_cookie_policy, "field 'mCookiePolicyTextView'");
    view = finder.findRequiredView(source, R.id.id_private_statement, "field 'mPrivateStatementTextView'");
    target.mPrivateStatementTextView = finder.castView(view, R.id.id_private_statement, "field 'mPrivateStatementTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mEtId = null;
    target.mEtPassword = null;
    target.mSpAddr = null;
    target.mBtnLogin = null;
    target.mVersionTextView = null;
    target.mCookiePolicyTextView = null;
    target.mPrivateStatementTextView = null;
  }
}

/*
 * Binds the web view with id webview into the activity's mWebview field when ButterKnife binds the
 * activity, and sets that field to null again on unbind.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
  }
}

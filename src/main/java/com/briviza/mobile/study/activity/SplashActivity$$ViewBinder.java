/*
 * Binds the image view with id id_imageView into the splash activity's mImageView field during
 * ButterKnife binding, and sets the field back to null on unbind.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.id_imageView, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}

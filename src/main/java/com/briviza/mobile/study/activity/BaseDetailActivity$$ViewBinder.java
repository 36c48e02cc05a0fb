/*
 * Binds the R.id.id_videoView view into BaseDetailActivity's mVideoPlayer field, failing through
 * findRequiredView if the layout lacks it, and unbind sets the field back to null; subclass
 * binders call both first.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.player.MyPlayer;

public class BaseDetailActivity$$ViewBinder<T extends BaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_videoView, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.id_videoView, "field 'mVideoPlayer'");
  }

  @Override public void unbind(T target) {
    target.mVideoPlayer = null;
  }
}

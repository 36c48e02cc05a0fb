/*
 * Binds DetailActivity's tab layout, pager, content layout and frame to their fields after the
 * base binder sets the video player, and unbind nulls them after the base clears mVideoPlayer.
 * findRequiredView fails when an id is missing from the layout, and castView converts the view to
 * the field's type.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> extends BaseDetailActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base binding first, so mVideoPlayer is also set.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'mFlContent'");
    target.mFlContent = finder.castView(view, R.id.fl_content, "field 'mFlContent'");
    view = finder.findRequiredView(source, R.id.fl_view, "field 'mFlView'");
    target.mFlView = finder.castView(view, R.id.fl_view, "field 'mFlView'");
  }

  @Override public void unbind(T target) {
    // Base unbind clears mVideoPlayer before these fields.
    super.unbind(target);

    target.mTablayout = null;
    target.mViewpager = null;
    target.mFlContent = null;
    target.mFlView = null;
  }
}

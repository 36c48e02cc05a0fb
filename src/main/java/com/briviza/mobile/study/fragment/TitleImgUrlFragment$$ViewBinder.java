/*
 * Binds the poster image, title and time views of TitleImgUrlFragment by id, and routes clicks on
 * fl_url to its onClick. findRequiredView fails on a missing id. DebouncingOnClickListener drops a
 * click that follows too soon after another, so one tap opens the course detail once. Unbind
 * clears the three view fields.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class TitleImgUrlFragment$$ViewBinder<T extends TitleImgUrlFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgUrl, "field 'mImgUrl'");
    target.mImgUrl = finder.<ImageView>castView(view, R.id.imgUrl, "field 'mImgUrl'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.<TextView>castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.fl_url, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImgUrl = null;
    target.mTvTitle = null;
    target.mTvTime = null;
  }
}

/*
 * Binds the exam screen's views to the activity's fields by id and sends clicks on the list,
 * submit and mark buttons to the activity's onClick. unbind clears the same eight fields. bind
 * must run after the content view is set, because each lookup is required and fails when its id is
 * missing.
 */
package com.briviza.mobile.study.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class DoingTestActivity$$ViewBinder<T extends DoingTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.test_detail_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.test_detail_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.test_total_num, "field 'mTvTotalNum'");
    target.mTvTotalNum = finder.castView(view, R.id.test_total_num, "field 'mTvTotalNum'");
    view = finder.findRequiredView(source, R.id.test_maxtime, "field 'mTvMaxtime'");
    target.mTvMaxtime = finder.castView(view, R.id.test_maxtime, "field 'mTvMaxtime'");
    view = finder.findRequiredView(source, R.id.vp_sliding_item, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_sliding_item, "field 'mViewPager'");
    // The description string names both the field and the handler, so an error for a missing view
    // covers both uses, and the same view then gets the listener.
    view = finder.findRequiredView(source, R.id.btn_list, "field 'mBtnList' and method 'onClick'");
    target.mBtnList = finder.castView(view, R.id.btn_list, "field 'mBtnList'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap on a button reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_mark, "field 'mBtnMark' and method 'onClick'");
    target.mBtnMark = finder.castView(view, R.id.btn_mark, "field 'mBtnMark'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    // tvMark gets no listener; it is the label whose text the activity reads to decide between
    // marking and unmarking.
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
  }

  /**
   * Nulls every bound field so the activity stops holding the views; listeners already set on them
   * stay in place.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvTotalNum = null;
    target.mTvMaxtime = null;
    target.mViewPager = null;
    target.mBtnList = null;
    target.mBtnSubmit = null;
    target.mBtnMark = null;
    target.tvMark = null;
  }
}

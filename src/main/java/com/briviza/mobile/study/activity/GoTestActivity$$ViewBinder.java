/*
 * Fills GoTestActivity's view fields from its layout and sends two clicks to the activity: the
 * start button to onClick and the result link to onViewClicked. bind must run before the activity
 * touches any of these fields, and unbind clears the same fields again.
 */
package com.briviza.mobile.study.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class GoTestActivity$$ViewBinder<T extends GoTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id in source, then casts it to the field's declared type. The
    // quoted string only names the field in ButterKnife's error when the id is missing, because
    // findRequiredView will not return null.
    view = finder.findRequiredView(source, R.id.test_detail_title, "field 'mTestTitle'");
    target.mTestTitle = finder.castView(view, R.id.test_detail_title, "field 'mTestTitle'");
    view = finder.findRequiredView(source, R.id.test_total_num, "field 'mTestTotalNum'");
    target.mTestTotalNum = finder.castView(view, R.id.test_total_num, "field 'mTestTotalNum'");
    view = finder.findRequiredView(source, R.id.test_maxtime, "field 'mTestMaxtime'");
    target.mTestMaxtime = finder.castView(view, R.id.test_maxtime, "field 'mTestMaxtime'");
    view = finder.findRequiredView(source, R.id.tv_last_time, "field 'mTvLastTime'");
    target.mTvLastTime = finder.castView(view, R.id.tv_last_time, "field 'mTvLastTime'");
    view = finder.findRequiredView(source, R.id.tv_use_time, "field 'mTvUseTime'");
    target.mTvUseTime = finder.castView(view, R.id.tv_use_time, "field 'mTvUseTime'");
    view = finder.findRequiredView(source, R.id.tv_finshed_percent, "field 'mTvFinshedPercent'");
    target.mTvFinshedPercent = finder.castView(view, R.id.tv_finshed_percent, "field 'mTvFinshedPercent'");
    view = finder.findRequiredView(source, R.id.tv_scored, "field 'mTvScored'");
    target.mTvScored = finder.castView(view, R.id.tv_scored, "field 'mTvScored'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_goto_test, "field 'mBtnGotoTest' and method 'onClick'");
    target.mBtnGotoTest = finder.castView(view, R.id.btn_goto_test, "field 'mBtnGotoTest'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it. A
    // quick double tap therefore calls onClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // The result link is handled the same way, but its clicks go to onViewClicked.
    view = finder.findRequiredView(source, R.id.test_result, "field 'test_result' and method 'onViewClicked'");
    target.test_result = finder.castView(view, R.id.test_result, "field 'test_result'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls every field set in bind, so the destroyed activity keeps no references to views.
   * GoTestActivity calls this from onDestroy.
   */
  @Override public void unbind(T target) {
    target.mTestTitle = null;
    target.mTestTotalNum = null;
    target.mTestMaxtime = null;
    target.mTvLastTime = null;
    target.mTvUseTime = null;
    target.mTvFinshedPercent = null;
    target.mTvScored = null;
    target.mBtnGotoTest = null;
    target.test_result = null;
  }
}

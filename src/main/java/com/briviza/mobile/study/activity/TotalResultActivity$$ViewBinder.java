/*
 * Connects the eight views of the test-result screen to the activity's fields by layout id: title,
 * score, time used, correct count, wrong count, best score, pass text and answer list. On unbind
 * it nulls the same eight fields.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class TotalResultActivity$$ViewBinder<T extends TotalResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a required view and casts it to the field's type. The quoted description
    // names the field in the error raised when the id is absent from the layout or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.test_detail_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.test_detail_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.test_answer_scored, "field 'mTvScored'");
    target.mTvScored = finder.castView(view, R.id.test_answer_scored, "field 'mTvScored'");
    view = finder.findRequiredView(source, R.id.tv_use_time, "field 'mTvUseTime'");
    target.mTvUseTime = finder.castView(view, R.id.tv_use_time, "field 'mTvUseTime'");
    view = finder.findRequiredView(source, R.id.tv_correct_num, "field 'mTvCorrectNum'");
    target.mTvCorrectNum = finder.castView(view, R.id.tv_correct_num, "field 'mTvCorrectNum'");
    view = finder.findRequiredView(source, R.id.tv_errow_num, "field 'mTvErrowNum'");
    target.mTvErrowNum = finder.castView(view, R.id.tv_errow_num, "field 'mTvErrowNum'");
    view = finder.findRequiredView(source, R.id.tv_best_score, "field 'mTvBestScore'");
    target.mTvBestScore = finder.castView(view, R.id.tv_best_score, "field 'mTvBestScore'");
    view = finder.findRequiredView(source, R.id.tv_if_pass, "field 'mTvIfPass'");
    target.mTvIfPass = finder.castView(view, R.id.tv_if_pass, "field 'mTvIfPass'");
    view = finder.findRequiredView(source, R.id.result_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.result_list, "field 'mRecyclerView'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvScored = null;
    target.mTvUseTime = null;
    target.mTvCorrectNum = null;
    target.mTvErrowNum = null;
    target.mTvBestScore = null;
    target.mTvIfPass = null;
    target.mRecyclerView = null;
  }
}

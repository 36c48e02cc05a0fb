/*
 * Fills ItemResultActivity's view fields from its layout by id: the header texts, the question
 * text, the option list, the two answer-label texts and the right/wrong images. Unlike the test
 * summary screen, it attaches no click listeners. bind must run before initData reads any field,
 * and unbind nulls each field again when the activity is destroyed.
 */
package com.briviza.mobile.study.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class ItemResultActivity$$ViewBinder<T extends ItemResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id in source and casts it to the field's type. The quoted
    // text appears only in ButterKnife's error when a required id is missing.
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
    view = finder.findRequiredView(source, R.id.tv_correct_precent, "field 'mTvCorrectPrecent'");
    target.mTvCorrectPrecent = finder.castView(view, R.id.tv_correct_precent, "field 'mTvCorrectPrecent'");
    view = finder.findRequiredView(source, R.id.tv_item_question, "field 'mTvItemQuestion'");
    target.mTvItemQuestion = finder.castView(view, R.id.tv_item_question, "field 'mTvItemQuestion'");
    // This RecyclerView later receives the option adapter and a linear layout manager.
    view = finder.findRequiredView(source, R.id.answer_selectitem_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.answer_selectitem_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rignt_choose, "field 'mRigntChoose'");
    target.mRigntChoose = finder.castView(view, R.id.rignt_choose, "field 'mRigntChoose'");
    view = finder.findRequiredView(source, R.id.you_choose, "field 'mYouChoose'");
    target.mYouChoose = finder.castView(view, R.id.you_choose, "field 'mYouChoose'");
    // ifRignt makes one of these two images visible to mark the question right or wrong.
    view = finder.findRequiredView(source, R.id.img_errow, "field 'imgErrow'");
    target.imgErrow = finder.castView(view, R.id.img_errow, "field 'imgErrow'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
  }

  /**
   * Clears each field set in bind, so the activity stops referencing its views after onDestroy.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvScored = null;
    target.mTvUseTime = null;
    target.mTvCorrectNum = null;
    target.mTvErrowNum = null;
    target.mTvCorrectPrecent = null;
    target.mTvItemQuestion = null;
    target.mRecyclerView = null;
    target.mRigntChoose = null;
    target.mYouChoose = null;
    target.imgErrow = null;
    target.imgRight = null;
  }
}

/*
 * Binds TrainningListAdapter.ViewHolder fields for ButterKnife: bind finds each annotated view id
 * in the source, casts it to the field's type and assigns it, and unbind clears the same seven
 * fields.
 */
package com.briviza.mobile.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class TrainningListAdapter$ViewHolder$$ViewBinder<T extends TrainningListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes ButterKnife fail with the
   * quoted field description in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.train_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.img_video, "field 'mImgVideo'");
    target.mImgVideo = finder.castView(view, R.id.img_video, "field 'mImgVideo'");
    view = finder.findRequiredView(source, R.id.img_img, "field 'mImgImg'");
    target.mImgImg = finder.castView(view, R.id.img_img, "field 'mImgImg'");
    view = finder.findRequiredView(source, R.id.img_pdf, "field 'mImgPdf'");
    target.mImgPdf = finder.castView(view, R.id.img_pdf, "field 'mImgPdf'");
    view = finder.findRequiredView(source, R.id.img_music, "field 'mImgMusic'");
    target.mImgMusic = finder.castView(view, R.id.img_music, "field 'mImgMusic'");
    view = finder.findRequiredView(source, R.id.ll_goto_open, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.ll_goto_open, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.size, "field 'mSize'");
    target.mSize = finder.castView(view, R.id.size, "field 'mSize'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mImgVideo = null;
    target.mImgImg = null;
    target.mImgPdf = null;
    target.mImgMusic = null;
    target.mLayout = null;
    target.mSize = null;
  }
}

/*
 * Binds PassFragment's single required view, the expandable list with id pass_eplistview, into
 * mEplistview, and clears that field again on unbind.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class PassFragment$$ViewBinder<T extends com.briviza.mobile.study.fragment.PassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pass_eplistview, "field 'mEplistview'");
    target.mEplistview = finder.castView(view, R.id.pass_eplistview, "field 'mEplistview'");
  }

  @Override
  public void unbind(T target) {
    target.mEplistview = null;
  }
}

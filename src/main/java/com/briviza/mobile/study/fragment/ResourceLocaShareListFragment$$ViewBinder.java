/*
 * Binds a ResourceLocaShareListFragment's list and paster views from source by id, and clears both
 * references on unbind.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class ResourceLocaShareListFragment$$ViewBinder<T extends com.briviza.mobile.study.fragment.ResourceLocaShareListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content_listview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_content_listview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.paster, "field 'mPaster'");
    // mPaster is a plain View, so the found view is stored without a cast.
    target.mPaster = view;
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPaster = null;
  }
}

/*
 * Binds the fragment's RecyclerView field to the view with the id main_content_listview, and
 * clears the field on unbind. findRequiredView fails if the layout lacks that id. The field must
 * not be private, because it is assigned here directly.
 */
package com.briviza.mobile.study.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class ChildMainContentFragment$$ViewBinder<T extends com.briviza.mobile.study.fragment.ChildMainContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content_listview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_content_listview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}

/*
 * Wires the chapter fragment's views: finds the recycler view and the past view in the inflated
 * layout and stores them in the target's fields, and unbind sets both fields back to null.
 */
package com.briviza.mobile.study.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class LocaChapterFragment$$ViewBinder<T extends LocaChapterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charper_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.charper_recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.past, "field 'past'");
    target.past = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.past = null;
  }
}

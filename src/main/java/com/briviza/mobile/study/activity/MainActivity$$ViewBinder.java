/*
 * Looks up each of MainActivity's views by resource id and casts it into the matching activity
 * field. It also wires the main menu and settings buttons to the activity's single onClick, and
 * unbind clears the same seven fields. findRequiredView fails when an id is absent from the
 * inflated layout, so bind must run after setContentView, as MainActivity.onCreate does.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class MainActivity$$ViewBinder<T extends com.briviza.mobile.study.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_setting, "field 'mSetBtn' and method 'onClick'");
    target.mSetBtn = finder.castView(view, R.id.menu_setting, "field 'mSetBtn'");
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks in quick succession, so a
    // double tap reaches onClick once; both buttons share one onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tl_custom, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.tl_custom, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.iv_main, "field 'mIvMain'");
    target.mIvMain = finder.castView(view, R.id.iv_main, "field 'mIvMain'");
    view = finder.findRequiredView(source, R.id.activity_main_contanier, "field 'mBaseContanier'");
    target.mBaseContanier = finder.castView(view, R.id.activity_main_contanier, "field 'mBaseContanier'");
    view = finder.findRequiredView(source, R.id.activity_main_menu_contanier, "field 'mMenuContanier'");
    target.mMenuContanier = finder.castView(view, R.id.activity_main_menu_contanier, "field 'mMenuContanier'");
    view = finder.findRequiredView(source, R.id.dl_left, "field 'mDlLeft'");
    target.mDlLeft = finder.castView(view, R.id.dl_left, "field 'mDlLeft'");
    view = finder.findRequiredView(source, R.id.menu_main, "field 'mMenuMain' and method 'onClick'");
    target.mMenuMain = finder.castView(view, R.id.menu_main, "field 'mMenuMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; the click listeners set in
   * bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mSetBtn = null;
    target.mToolBar = null;
    target.mIvMain = null;
    target.mBaseContanier = null;
    target.mMenuContanier = null;
    target.mDlLeft = null;
    target.mMenuMain = null;
  }
}

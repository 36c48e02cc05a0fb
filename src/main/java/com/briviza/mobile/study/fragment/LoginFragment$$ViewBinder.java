/*
 * Connects LoginFragment's five menu layouts and its version label to the inflated layout through
 * ButterKnife. Each menu item is bound to a field and also gets a debounced click listener that
 * forwards to the fragment's single onClick, which tells the items apart by view id. unbind clears
 * the fields.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails the bind if the id is missing, so the layout must contain all six
   * ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_menu_online, "field 'mMenuOnline' and method 'onClick'");
    target.mMenuOnline = finder.castView(view, R.id.main_menu_online, "field 'mMenuOnline'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous click has
    // been handled, so a double tap does not switch pages twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_loca, "field 'mMenuLoca' and method 'onClick'");
    target.mMenuLoca = finder.castView(view, R.id.main_menu_loca, "field 'mMenuLoca'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_share, "field 'mMenuShare' and method 'onClick'");
    target.mMenuShare = finder.castView(view, R.id.main_menu_share, "field 'mMenuShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_locaRes, "field 'mMenuLocaRes' and method 'onClick'");
    target.mMenuLocaRes = finder.castView(view, R.id.main_menu_locaRes, "field 'mMenuLocaRes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_class, "field 'mMenuClass' and method 'onClick'");
    target.mMenuClass = finder.castView(view, R.id.main_menu_class, "field 'mMenuClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The version label is only assigned to a field; it has no click handler.
    view = finder.findRequiredView(source, R.id.id_version_textView, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.id_version_textView, "field 'mVersionTextView'");
  }

  /**
   * Only the field references are cleared; the click listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.mMenuOnline = null;
    target.mMenuLoca = null;
    target.mMenuShare = null;
    target.mMenuLocaRes = null;
    target.mMenuClass = null;
    target.mVersionTextView = null;
  }
}

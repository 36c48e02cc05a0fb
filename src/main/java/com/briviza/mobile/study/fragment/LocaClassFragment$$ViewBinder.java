/*
 * Binds the local class fragment's seven views from its layout into the target's fields, and
 * unbind nulls each of them. The previous and next buttons also get click listeners that forward
 * to target.onClick, so that one method handles both buttons and tells them apart by view id. The
 * other five views are only stored.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class LocaClassFragment$$ViewBinder<T extends LocaClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_index_btnpre, "field 'mIndexBtnpre' and method 'onClick'");
    target.mIndexBtnpre = finder.castView(view, R.id.activity_index_btnpre, "field 'mIndexBtnpre'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has just
    // handled, so rapid taps do not skip several banner pages.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_index_pager, "field 'mIndexPager'");
    target.mIndexPager = finder.castView(view, R.id.activity_index_pager, "field 'mIndexPager'");
    view = finder.findRequiredView(source, R.id.activity_index_btnnext, "field 'mIndexBtnnext' and method 'onClick'");
    target.mIndexBtnnext = finder.castView(view, R.id.activity_index_btnnext, "field 'mIndexBtnnext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.activity_detail_pager, "field 'mDetailPager'");
    target.mDetailPager = finder.castView(view, R.id.activity_detail_pager, "field 'mDetailPager'");
    view = finder.findRequiredView(source, R.id.id_main_banner_view, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.id_main_banner_view, "field 'mBannerView'");
    view = finder.findRequiredView(source, R.id.id_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.id_refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIndexBtnpre = null;
    target.mIndexPager = null;
    target.mIndexBtnnext = null;
    target.mTablayout = null;
    target.mDetailPager = null;
    target.mBannerView = null;
    target.mRefreshLayout = null;
  }
}

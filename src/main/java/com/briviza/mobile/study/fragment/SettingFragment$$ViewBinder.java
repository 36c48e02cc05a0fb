/*
 * Binds the settings screen's exit button, four toggle buttons and user-name label to
 * SettingFragment fields, looking each one up by id. Clicks on the five buttons all go to the
 * fragment's single onClick(View), which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, so taps in quick succession are collapsed into one. unbind nulls all
 * six fields.
 */
package com.briviza.mobile.study.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briviza.mobile.study.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'mBtnExit' and method 'onClick'");
    target.mBtnExit = finder.<Button>castView(view, R.id.btn_exit, "field 'mBtnExit'");
    // The listener goes on the view just found, before the local view variable is reassigned for
    // the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auto_download, "field 'mAutoDownload' and method 'onClick'");
    target.mAutoDownload = finder.<ToggleButton>castView(view, R.id.auto_download, "field 'mAutoDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_download, "field 'mWifiDownload' and method 'onClick'");
    target.mWifiDownload = finder.<ToggleButton>castView(view, R.id.wifi_download, "field 'mWifiDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nettype_mark, "field 'mNettypeMark' and method 'onClick'");
    target.mNettypeMark = finder.<ToggleButton>castView(view, R.id.nettype_mark, "field 'mNettypeMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The auto-login toggle is found under R.id.name, and onClick matches that same id when it
    // stores auto_login.
    view = finder.findRequiredView(source, R.id.name, "field 'mAutoLogin' and method 'onClick'");
    target.mAutoLogin = finder.<ToggleButton>castView(view, R.id.name, "field 'mAutoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name label gets no listener because it only displays text.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.<TextView>castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override public void unbind(T target) {
    target.mBtnExit = null;
    target.mAutoDownload = null;
    target.mWifiDownload = null;
    target.mNettypeMark = null;
    target.mAutoLogin = null;
    target.mTvName = null;
  }
}

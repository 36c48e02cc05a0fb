/*
 * Settings page that shows four stored boolean preferences as toggle buttons, shows the stored
 * user name, and logs the user out. onViewCreated loads each toggle from SettingUtils, defaulting
 * to false. The click handler writes a toggle's new checked state back under the same key, which
 * keeps the screen and the stored values in step. The exit button removes UserId and UserName,
 * then asks the host activity to act on the exit through Callexit.
 */
package com.briviza.mobile.study.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

import me.pelsatix.android.util.SettingUtils;

public class SettingFragment extends BaseFragment {

    /**
     * These six view fields are set by the view binder and are null outside the period between
     * onCreateView and onDestroyView.
     */
    Button mBtnExit;
    ToggleButton mAutoDownload;
    ToggleButton mWifiDownload;
    ToggleButton mNettypeMark;
    ToggleButton mAutoLogin;
    TextView mTvName;
    /**
     * The host activity, kept so the exit button can notify it.
     */
    private Callexit mCallexit;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callexit; if it does not, this cast throws
        // ClassCastException when the fragment attaches.
        mCallexit = (Callexit) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String userName = SettingUtils.get(mActivity, "UserName", "");
        mTvName.setText(userName);
        // Each key read here must match the key onClick writes. For example, "wifi_download" is
        // read here and written in the wifi_download case.
        mAutoDownload.setChecked(SettingUtils.get(mActivity, "auto_download", false));
        mAutoLogin.setChecked(SettingUtils.get(mActivity, "auto_login", false));
        mWifiDownload.setChecked(SettingUtils.get(mActivity, "wifi_download", false));
        mNettypeMark.setChecked(SettingUtils.get(mActivity, "nettype_mark", false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * A ToggleButton has already flipped by the time its click is handled, so isChecked() returns
     * the new state. Each branch stores exactly that state: switching wifi_download on writes
     * true, and switching it off writes false.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name:
                if (mAutoLogin.isChecked()) {
                    SettingUtils.set(mActivity, "auto_login", true);
                } else {
                    SettingUtils.set(mActivity, "auto_login", false);
                }
                break;
            case R.id.wifi_download:
                if (mWifiDownload.isChecked()) {
                    SettingUtils.set(mActivity, "wifi_download", true);
                } else {
                    SettingUtils.set(mActivity, "wifi_download", false);
                }
                break;
            case R.id.nettype_mark:
                if (mNettypeMark.isChecked()) {
                    SettingUtils.set(mActivity, "nettype_mark", true);
                } else {
                    SettingUtils.set(mActivity, "nettype_mark", false);
                }
                break;
            case R.id.auto_download:
                if (mAutoDownload.isChecked()) {
                    SettingUtils.set(mActivity, "auto_download", true);
                } else {
                    SettingUtils.set(mActivity, "auto_download", false);
                }

                break;
            // The login keys are removed before Exit() is called, so the host already sees a
            // logged-out state when it reacts.
            case R.id.btn_exit:
                SettingUtils.remove(mActivity, "UserId");
                SettingUtils.remove(mActivity, "UserName");
                mCallexit.Exit();
                break;
        }
    }

    /**
     * Implemented by the activity that hosts this fragment. Exit() is called once per exit tap,
     * after the stored user keys are cleared.
     */
    public interface Callexit {
        void Exit();
    }
}

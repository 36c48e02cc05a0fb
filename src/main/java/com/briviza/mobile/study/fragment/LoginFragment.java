/*
 * Main menu screen that passes each menu tap up to the host activity as a page index and shows the
 * app's version name. Menu clicks arrive through the ButterKnife binder and are translated in
 * onClick into calls on the CallIndexPosition the host implements.
 */
package com.briviza.mobile.study.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

import me.pelsatix.android.util.ManifestUtils;

/**
 * 描述：主界面登录界面
 */
public class LoginFragment extends BaseFragment {

    LinearLayout mMenuOnline;
    LinearLayout mMenuLoca;
    LinearLayout mMenuShare;
    LinearLayout mMenuLocaRes;
    LinearLayout mMenuClass;

    TextView mVersionTextView;
    private CallIndexPosition mCallIndexPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CallIndexPosition; otherwise this cast throws when the
        // fragment is attached.
        mCallIndexPosition = (CallIndexPosition) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Maps the view id of the clicked menu item to a page index. Two items pass literal indices (1
     * and 4) and the rest pass named constants; an unknown id does nothing.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.main_menu_loca:
                mCallIndexPosition.getPosition(1);
                break;
            case R.id.main_menu_locaRes:
                mCallIndexPosition.getPosition(INDEX_LOCA);
                break;
            case R.id.main_menu_online:
                mCallIndexPosition.getPosition(INDEX_ONLINE);
                break;
            case R.id.main_menu_class:
                mCallIndexPosition.getPosition(4);
                break;
            case R.id.main_menu_share:
                mCallIndexPosition.getPosition(INDEX_SHARE);
                break;
        }
    }

    public interface CallIndexPosition {
        void getPosition(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Formats the application's version name from the manifest into the version string
        // resource.
        mVersionTextView.setText(getString(R.string.string_version_name_text, ManifestUtils.getApplicationForVersionName(mActivity)));
    }

}

/*
 * Displays the fragment_img layout as it is, with no arguments, data loading or view binding
 * beyond the inherited BaseFragment setup.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviza.mobile.study.R;

public class ImgFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_img, container, false);
    }
}

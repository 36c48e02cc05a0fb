/*
 * Feeds a banner pager with one TitleImgUrlFragment per recommendation held in the list.
 */
package com.briviza.mobile.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briviza.mobile.study.bean.Recommends;
import com.briviza.mobile.study.fragment.TitleImgUrlFragment;

import java.util.ArrayList;
import java.util.List;

public class MyIndexImgAdapter extends FragmentPagerAdapter {

    private List<Recommends> mRecommendsList=new ArrayList<>();

    /**
     * Replaces the list contents in place. Nothing is notified here, so the pager sees the new
     * count only after the caller refreshes it.
     */
    public void addRecommendsList(List<Recommends> recommendsList) {
        mRecommendsList.clear();
        mRecommendsList.addAll(recommendsList);
    }

    public MyIndexImgAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int arg0) {
        return  TitleImgUrlFragment.getInstance(mRecommendsList.get(arg0));
    }

    @Override
    public int getCount() {
        return mRecommendsList.size();
    }
}

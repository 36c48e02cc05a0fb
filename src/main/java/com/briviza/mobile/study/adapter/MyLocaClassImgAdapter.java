/*
 * Feeds a pager one image fragment per ClassDetailBean, in list order, with the page count equal
 * to the list size. Since FragmentPagerAdapter keeps fragments it has already made and the default
 * item position is unchanged, pages already built are not recreated after addList.
 */
package com.briviza.mobile.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.fragment.TitleLocaImgUrlFragment;

import java.util.ArrayList;
import java.util.List;

public class MyLocaClassImgAdapter extends FragmentPagerAdapter {

    private List<ClassDetailBean> mRecommendPosterList = new ArrayList<>();
    public MyLocaClassImgAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces rather than appends, so an empty list leaves zero pages.
     */
    public void addList(List<ClassDetailBean> lists){
        mRecommendPosterList.clear();
        mRecommendPosterList.addAll(lists);
    }
    @Override
    public Fragment getItem(int position) {
        return TitleLocaImgUrlFragment.getInstance(mRecommendPosterList.get(position));
    }

    @Override
    public int getCount() {
        return mRecommendPosterList.size();
    }
}

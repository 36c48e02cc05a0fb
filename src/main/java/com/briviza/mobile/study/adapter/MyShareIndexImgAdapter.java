/*
 * Pager adapter that supplies one TitleShareImgUrlFragment per Resources entry, each made from
 * that entry and the mFrom value fixed at construction; setResourcesList replaces the list by
 * copying into the adapter's own list.
 */
package com.briviza.mobile.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.fragment.TitleShareImgUrlFragment;

import java.util.ArrayList;
import java.util.List;

public class MyShareIndexImgAdapter extends FragmentPagerAdapter {
    private List<Resources> mResourcesList = new ArrayList<>();
    /**
     * Passed unchanged to every page fragment.
     */
    private int mFrom = 0;

    public MyShareIndexImgAdapter(FragmentManager fm, int from) {
        super(fm);
        mFrom = from;
    }

    @Override
    public Fragment getItem(int position) {
        return TitleShareImgUrlFragment.getInstance(mResourcesList.get(position), mFrom);
    }

    @Override
    public int getCount() {
        return mResourcesList.size();
    }

    public void setResourcesList(List<Resources> list) {
        mResourcesList.clear();
        mResourcesList.addAll(list);
    }

}

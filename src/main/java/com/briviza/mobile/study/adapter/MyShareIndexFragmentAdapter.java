/*
 * Pager adapter that creates one ResourceShareListFragment per ResourceShare entry, built from
 * that entry and the position given at construction, and titles each page with the entry's title.
 * getTabView builds a custom tab showing that title above a colour bar that cycles through five
 * colours.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ResourceShare;
import com.briviza.mobile.study.fragment.ResourceShareListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyShareIndexFragmentAdapter extends FragmentPagerAdapter {
    private List<ResourceShare> mResourceShareList = new ArrayList<>();
    private Context mContext;
    private int mPosition;
    /**
     * Tab bar colours; getTabView picks position % 5, so position 7 uses index 2, green.
     */
    private int[] tabColor = new int[]{R.color.red, R.color.popo, R.color.green, R.color.yellow, R
            .color.lite};

    public MyShareIndexFragmentAdapter(FragmentManager fm, int position, Context context) {
        super(fm);
        mPosition = position;
        mContext = context;
    }

    /**
     * Copies the list in place; the pager only sees the change after notifyDataSetChanged.
     */
    public void setResourceShareList(List<ResourceShare> mResourceShareList) {
        this.mResourceShareList.clear();
        this.mResourceShareList.addAll(mResourceShareList);

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // fragments already created keep the entry they were built with.
        return ResourceShareListFragment.getInstance(mResourceShareList.get(position),
                mPosition);
    }

    @Override
    public int getCount() {
        return mResourceShareList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mResourceShareList.get(position).title;
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_title,
                null);
        TextView tv = (TextView) v.findViewById(R.id.tbTilte);
        tv.setText(getPageTitle(position));
        View tbView = v.findViewById(R.id.tbView);
        tbView.setBackgroundResource(tabColor[position % 5]);
        return v;
    }
}

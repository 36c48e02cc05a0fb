/*
 * Shows resource categories as tabs, with one list fragment per category built from its sortsId
 * and titled by its sortsTitle. setTabsList replaces the categories. Since FragmentPagerAdapter
 * keeps fragments it has already made and getItemPosition is not overridden, pages already created
 * are not rebuilt for new data. getTabView builds each custom tab with a strip color from five
 * colors used in turn.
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
import com.briviza.mobile.study.bean.SoreTypeBean;
import com.briviza.mobile.study.fragment.ResourceLocaShareListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyLocaShareFragmentAdapter extends FragmentPagerAdapter {

    private List<SoreTypeBean> mTabs = new ArrayList<>();
    private Context mContext;

    private int[] tabColor = {R.color.red, R.color.popo, R.color.green, R.color.yellow, R.color.lite};

    public MyLocaShareFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }
    //修改提交的SortsList
    public void setTabsList(List<SoreTypeBean> tabsList){
        // Clears then copies, so an empty list yields zero tabs and the caller's list is not kept.
        mTabs.clear();
        mTabs.addAll(tabsList);
    }
    @Override
    public Fragment getItem(int position) {
        return ResourceLocaShareListFragment.getInstance(mTabs.get(position).sortsId);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).sortsTitle;
    }

    public View getTabView(int currentPosition) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_title, null);
        TextView tv = (TextView) v.findViewById(R.id.tbTilte);
        tv.setText(getPageTitle(currentPosition));
        // Color by position modulo 5; tab 7 gets index 2, green.
        v.findViewById(R.id.tbView).setBackgroundResource(tabColor[currentPosition%5]);
        return v;
    }
}

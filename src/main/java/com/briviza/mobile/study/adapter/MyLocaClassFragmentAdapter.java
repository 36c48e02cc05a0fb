/*
 * Pages through a list of category beans, building one content fragment per category from its
 * sortsId and titling each page with its sortsTitle. addList replaces the list, and the pager
 * picks up the change once notifyDataSetChanged is called. Because getItemPosition always answers
 * POSITION_NONE, every page is destroyed and rebuilt on each refresh. getTabView inflates a custom
 * tab showing the same title, with a colored strip from five colors used in turn.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.SoreTypeBean;
import com.briviza.mobile.study.fragment.ChildMainLocaContentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyLocaClassFragmentAdapter extends FragmentStatePagerAdapter {
    private List<SoreTypeBean> mTitles = new ArrayList<>();
    /**
     * Tab strip colors, indexed by position modulo 5.
     */
    private int[] tabColor = {R.color.red, R.color.popo, R.color.green, R.color.yellow, R.color.lite};
    private Context mContext;

    public MyLocaClassFragmentAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    /**
     * Clears and then copies the given elements, so the adapter keeps its own list and later adds
     * or removes on the caller's list do not change the page count.
     */
    public void addList(List<SoreTypeBean> lists){
        mTitles.clear();
        mTitles.addAll(lists);
    }
    @Override
    public Fragment getItem(int position) {
        return ChildMainLocaContentFragment.getInstance(mTitles.get(position).sortsId);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).sortsTitle;
    }

    public View getTabView(int currentPosition) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_title, null);
        TextView tv = (TextView) v.findViewById(R.id.tbTilte);
        tv.setText(getPageTitle(currentPosition));
        // Position 6 gives 6 % 5 = 1, which is popo, so the colors repeat every five tabs.
        v.findViewById(R.id.tbView).setBackgroundResource(tabColor[currentPosition%5]);
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

/*
 * Supplies the tab pager of a class detail screen. The title array fixes how many pages exist, and
 * each page index maps to a fragment built from the same ClassDetailBean. getTabView builds a
 * matching tab header that shows the title above a colored bar.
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
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.fragment.ChapterFragment;
import com.briviza.mobile.study.fragment.DetailFragment;
import com.briviza.mobile.study.fragment.PassFragment;
import com.briviza.mobile.study.fragment.ReferenceFragment;
import com.briviza.mobile.study.fragment.TestFragment;

public class MyDetailTypeAdapter extends FragmentPagerAdapter {

    /**
     * Bar colors cycle by tab position modulo 5.
     */
    private int[]             tabColor = {R.color.red, R.color.popo, R.color.green, R.color.yellow, R.color.lite};
    private String[]          mTitles;
    private ClassDetailBean   mClassDetailBean;
    private Context           mContext;

    public MyDetailTypeAdapter(FragmentManager fm, String[] titles, ClassDetailBean classDetailBean, Context context) {
        super(fm);
        mTitles = titles;
        mClassDetailBean = classDetailBean;
        mContext = context;
    }

    /**
     * Indices 0 to 3 map to the detail, chapter, test and reference fragments. Every index from 4
     * upward gets a PassFragment.
     */
    @Override
    public Fragment getItem(int arg0) {
        return arg0 == 0 ? DetailFragment.getInstance(mClassDetailBean) :
                arg0 == 1 ? ChapterFragment.getInstance(mClassDetailBean) :
                        arg0 == 2 ? TestFragment.getInstance(mClassDetailBean) :
                                arg0 == 3 ? ReferenceFragment.getInstance(mClassDetailBean) : PassFragment.getInstance(mClassDetailBean);
    }

    /**
     * A null title array means no pages.
     */
    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


    /**
     * Example: position 6 uses tabColor[6 % 5], the second color. The title comes from
     * getPageTitle, so position must fall inside the title array.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_title, null);
        TextView tv = (TextView) v.findViewById(R.id.tbTilte);
        tv.setText(getPageTitle(position));
        View view = v.findViewById(R.id.tbView);
        view.setBackgroundResource(tabColor[position % 5]);
        return v;
    }
}

/*
 * Builds the detail pager for one course from a fixed title array. The page count comes from that
 * array, and getItem maps positions to the course detail, its chapters and its references. Tab
 * views use the shared tab_title layout with five colors in turn.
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
import com.briviza.mobile.study.fragment.DetailFragment;
import com.briviza.mobile.study.fragment.LocaChapterFragment;
import com.briviza.mobile.study.fragment.LocaReferenceFragment;

public class MyLocaDetailTypeAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private ClassDetailBean mClassDetailBean;
    private String mCourseId;
    private Context mContext;
    private int[] tabColor = {R.color.red, R.color.popo, R.color.green, R.color.yellow, R.color.lite};
    public MyLocaDetailTypeAdapter(FragmentManager fm, String[] titles, ClassDetailBean classDetailBean,
                                   String courseId, Context context) {
        super(fm);
        mTitles = titles;
        mClassDetailBean = classDetailBean;
        mCourseId = courseId;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 shows the bean's details and position 1 the chapters for mCourseId, and every
        // later position shows references. With four titles, pages 2 and 3 would both be reference
        // fragments.
        if (position == 0) {
            return DetailFragment.getInstance(mClassDetailBean);
        } else if (position == 1) {
            return LocaChapterFragment.getInstance(mCourseId);
        } else {
            return LocaReferenceFragment.getInstance(mCourseId);
        }
    }

    @Override
    public int getCount() {
        // A null title array gives an empty pager instead of a NullPointerException.
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must lie inside mTitles, which holds for any position below getCount.
        return mTitles[position];
    }

    public View getTabView(int currentPosition) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_title, null);
        TextView tv = (TextView) v.findViewById(R.id.tbTilte);
        tv.setText(getPageTitle(currentPosition));
        // Color by position modulo 5, so tab 5 reuses the first color.
        v.findViewById(R.id.tbView).setBackgroundResource(tabColor[currentPosition%5]);
        return v;
    }
}

/*
 * Pages through a test's exam items, creating one ExamItemsFragment per item from the shared
 * TestDetailBean.
 */
package com.briviza.mobile.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briviza.mobile.study.bean.ExamItems;
import com.briviza.mobile.study.bean.TestDetailBean;
import com.briviza.mobile.study.fragment.ExamItemsFragment;

public class ExamItemsAdapter extends FragmentPagerAdapter {

    private ExamItems mExamItems;
    private TestDetailBean mTestDetailBean;

    public ExamItemsAdapter(FragmentManager manager,  TestDetailBean testDetailBean) {
        super(manager);
        mTestDetailBean = testDetailBean;
    }

    /**
     * The item's type text becomes a zero-based code, so "1" becomes 0; non-numeric text throws
     * NumberFormatException. mExamItems only holds the item from the most recent call.
     */
    @Override
    public Fragment getItem(int arg0) {
        mExamItems = mTestDetailBean.examItems.get(arg0);
        int type = Integer.parseInt(mExamItems.type) - 1;
        return ExamItemsFragment.getIstance(mTestDetailBean, arg0, type);
    }

    /**
     * A null bean yields no pages; otherwise there is one page per exam item.
     */
    @Override
    public int getCount() {
        if (mTestDetailBean == null ) {
            return 0;
        } else {
            return mTestDetailBean.examItems.size();
        }
    }
}

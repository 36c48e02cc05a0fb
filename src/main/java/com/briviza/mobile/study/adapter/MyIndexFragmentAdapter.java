/*
 * Builds the home screen's category pager. Page 0 lists the required courses supplied by
 * addRequiedList. Every later page lists the courses of one sorted category supplied by
 * addSortsCourseList. Tab titles come from the category list, whose first entry is an inserted
 * header for the required page, and getTabView adds a cycling color bar under each title.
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
import com.briviza.mobile.study.bean.Courses;
import com.briviza.mobile.study.bean.SortsCourse;
import com.briviza.mobile.study.fragment.ChildMainContentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyIndexFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<SortsCourse> mSortsCourseList = new ArrayList<>();
    private ArrayList<Courses>mRequiedList=new ArrayList<>();
    private int[] tabColor = {R.color.red, R.color.popo, R.color.green, R.color.yellow, R.color.lite};
    private Context mContext;
    /**
     * Placeholder category reused on every addSortsCourseList call. Only its title is read,
     * because page 0 takes its courses from mRequiedList.
     */
    SortsCourse course=new SortsCourse();
    public MyIndexFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Replaces the categories and inserts the placeholder at index 0, shifting the given
     * categories up by one, so n categories give n + 1 pages. Until this is called there are no
     * pages, even if required courses were added.
     */
    public void addSortsCourseList(List<SortsCourse> list) {
        mSortsCourseList.clear();
        mSortsCourseList.addAll(list);
        course.title="必修课程";
        mSortsCourseList.add(0,course);
    }

    public void addRequiedList(List<Courses> list) {
        mRequiedList.clear();
        mRequiedList.addAll(list);
    }

    @Override
    public Fragment getItem(int arg0) {
        if (arg0 == 0) {
            return ChildMainContentFragment.getInstance(mRequiedList);
        } else {
            // The category's courses list is cast to ArrayList, so any other List type throws
            // ClassCastException.
            return ChildMainContentFragment.getInstance((ArrayList<Courses>) mSortsCourseList.get(arg0).courses);
        }
    }

    @Override
    public int getCount() {
        return mSortsCourseList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSortsCourseList.get(position).title;
    }


    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_title, null);
        TextView tv = (TextView) v.findViewById(R.id.tbTilte);
        tv.setText(getPageTitle(position));
        View view = v.findViewById(R.id.tbView);
        // Colors repeat every five tabs, so position 5 reuses the first color.
        view.setBackgroundResource(tabColor[position % 5]);
        return v;
    }
}

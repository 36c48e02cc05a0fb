/*
 * Extends the base detail binder: binds the tab strip, the pager and two containers of
 * LocaDetailActivity by resource id after the base class's views, and clears them on unbind.
 */
package com.briviza.mobile.study.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class LocaDetailActivity$$ViewBinder<T extends LocaDetailActivity> extends BaseDetailActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The superclass binds first, so the inherited fields are set before the ones declared
        // here; any missing required id stops binding with an exception.
        super.bind(finder, target, source);
        target.mTablayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'"), R.id.tablayout, "field 'mTablayout'");
        target.mViewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'"), R.id.viewpager, "field 'mViewpager'");
        target.mFlContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_content, "field 'mFlContent'"), R.id.fl_content, "field 'mFlContent'");
        target.mFlView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_view, "field 'mFlView'"), R.id.fl_view, "field 'mFlView'");
    }

    @Override
    public void unbind(T target) {
        // Clears the inherited fields through the base binder, then this class's four.
        super.unbind(target);
        target.mTablayout = null;
        target.mViewpager = null;
        target.mFlContent = null;
        target.mFlView = null;
    }
}

/*
 * Binds the four views that JumpMarkActivity reads into its package-private fields, looking each
 * one up by resource id and casting it to the field's type, and clears them again on unbind.
 */
package com.briviza.mobile.study.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class JumpMarkActivity$$ViewBinder<T extends JumpMarkActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails at
     * bind time instead of leaving a field null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.test_detail_title, "field 'mTvTitle'"), R.id.test_detail_title, "field 'mTvTitle'");
        target.mTvTotalNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.test_total_num, "field 'mTvTotalNum'"), R.id.test_total_num, "field 'mTvTotalNum'");
        target.mTvMaxtime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.test_maxtime, "field 'mTvMaxtime'"), R.id.test_maxtime, "field 'mTvMaxtime'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.jump_recyclerView, "field 'mRecyclerView'"), R.id.jump_recyclerView, "field 'mRecyclerView'");
    }

    /**
     * Drops the view references so the activity no longer holds them after ButterKnife.unbind.
     */
    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvTotalNum = null;
        target.mTvMaxtime = null;
        target.mRecyclerView = null;
    }
}

/*
 * Makes a RecyclerView as tall as all its rows together. onMeasure measures every adapter item
 * through the recycler with no height limit, sums the heights, takes the widest row, adds padding
 * and fits each total to the parent's spec. measureScrapChild leaves each result in the shared
 * two-slot array, which onMeasure reads right after each call.
 */
package com.briviza.mobile.study.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量全部子项的LinearLayoutManager，使嵌在ScrollView中的RecyclerView显示所有行
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Index 0 holds the width and index 1 the height, each including the child's margins.
     */
    private final int[] mMeasuredDimension = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // 竖排（默认方向，没有调用方改它）：行高相加，宽取最宽的一行
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            // Each row gets the parent's width spec but an unspecified height, so it reports its
            // full height.
            measureScrapChild(recycler, i, widthSpec, unspecified);
            height += mMeasuredDimension[1];
            width = Math.max(width, mMeasuredDimension[0]);
        }
        width = resolve(widthSpec, width + getPaddingLeft() + getPaddingRight());
        height = resolve(heightSpec, height + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    /**
     * Fits a wanted size to a spec. EXACTLY gives the spec size and AT_MOST caps the size, so 900
     * wanted under AT_MOST 600 gives 600. UNSPECIFIED keeps 900.
     */
    private int resolve(int spec, int size) {
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.getSize(spec);
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, View.MeasureSpec.getSize(spec));
            default:
                return size;
        }
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        mMeasuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        mMeasuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        // The view goes back to the recycler so a later layout pass can reuse it.
        recycler.recycleView(view);
    }
}

/*
 * Advances pages on a timer. startAutoScroll posts a task that moves one page forward, wrapping
 * from the last page back to the first, and the task reposts itself every 4 seconds.
 * stopAutoScroll removes it.
 */
package com.briviza.mobile.study.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：每隔几秒翻到下一页，最后一页之后回到第一页
 */
public class AutoViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL = 4000;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or fewer than two pages, the task ends without reposting, so
            // startAutoScroll must be called again later.
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first leaves only one pending task when start is called twice.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(mScrollTask);
    }
}

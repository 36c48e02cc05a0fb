/*
 * Home screen for locally stored courses: a banner pager of recommended courses and a tab strip
 * with one page per course category, both read from the ClassDetailBean table. onRefresh runs when
 * the view is created and on pull-to-refresh, and starts two AsyncTasks. CourseRecommendTask fills
 * the banner and sets mTotalSize, which controls auto-scrolling and the prev/next wraparound.
 * TabLayoutTask builds the tab titles and installs custom tab views. The fragment stays registered
 * with EventBus from onCreate to onDestroy, so a "deleteClass" event can remove a course's chapter
 * downloads and rows and then reload.
 */
package com.briviza.mobile.study.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyLocaClassFragmentAdapter;
import com.briviza.mobile.study.adapter.MyLocaClassImgAdapter;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.EventData;
import com.briviza.mobile.study.bean.SoreTypeBean;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.task.ClassUnUseDelTask;
import com.briviza.mobile.study.task.UnValidChapterDelTask;
import com.briviza.mobile.study.view.AutoViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.log.DebugLog;

public class LocaClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    FrameLayout mBannerView;
    SwipeRefreshLayout mRefreshLayout;
    ImageButton mIndexBtnpre;//上一页
    AutoViewPager mIndexPager; // 主页广告轮播
    ImageButton mIndexBtnnext;// 下一页

    TabLayout mTablayout;
    ViewPager mDetailPager;
    /**
     * Number of recommended banner items, 0 when there are none. Auto-scroll starts only above 1,
     * and onClick wraps between 0 and mTotalSize - 1.
     */
    private int mTotalSize;
    private TabLayoutTask mTabLayoutTask;
    private CourseRecommendTask courseRecommendTask;
    /**
     * Value matched against isRecommend when selecting banner courses.
     */
    public static String RECOMENT = "1"; //首推
    public static String NO_RECOMENT = "0";
    private MyLocaClassFragmentAdapter mMyLocaClassIndexFragmentAdapter;
    private MyLocaClassImgAdapter mMyLocaClassImgAdapter;
    /**
     * Given to the image adapter in onCreate, then refilled by CourseRecommendTask and passed
     * again after each reload.
     */
    private List<ClassDetailBean> recommendPosterList = new ArrayList<>();// 轮播图数据
    private List<SoreTypeBean> mTitle = new ArrayList<>();// tab标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
        //删除没有生效的视频
        new UnValidChapterDelTask().execute();
        //删除没有关联的课程
        new ClassUnUseDelTask().execute();

        // 轮播图
        mMyLocaClassImgAdapter = new MyLocaClassImgAdapter(getChildFragmentManager());
        // The poster list is still empty here; CourseRecommendTask fills it later.
        mMyLocaClassImgAdapter.addList(recommendPosterList);
        // tab数据
        mMyLocaClassIndexFragmentAdapter = new MyLocaClassFragmentAdapter(getChildFragmentManager(), mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.main_content, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters are attached before onRefresh so the loading tasks have adapters to notify.
        mIndexPager.setAdapter(mMyLocaClassImgAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mDetailPager.setAdapter(mMyLocaClassIndexFragmentAdapter);
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tabs are generated from the detail pager's adapter; TabLayoutTask then gives each tab a
        // custom view.
        mTablayout.setupWithViewPager(mDetailPager);
        // Runs after setupWithViewPager. The listener it sets switches the pager itself in
        // onTabSelected.
        initEvent();
        onRefresh();
    }

    private void initEvent() {
        // Only tabs that have a custom view, installed by TabLayoutTask, are recolored and switch
        // the page; a tab without one gets no action here.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();

                if (view != null) {

                    TextView tbTilte = (TextView) view.findViewById(R.id.tbTilte);

                    tbTilte.setTextColor(getResources().getColor(R.color.red));

                    mDetailPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();

                if (view != null) {
                    TextView tbTilte = (TextView) view.findViewById(R.id.tbTilte);

                    tbTilte.setTextColor(getResources().getColor(R.color.login_btn_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * EventBus calls this on the main thread for each posted EventData. Only the "deleteClass" key
     * is handled, and its value is cast to the deleted ClassDetailBean.
     */
    public void onEventMainThread(EventData event) {
        if (TextUtils.equals("deleteClass", event.key)) {
            DebugLog.d("刷新本地课程列表");
            ClassDetailBean value = (ClassDetailBean) event.value;
            if (value == null) return;
            // 删Chapter表对应数据
            for (Chapter chapter : new Select().from(Chapter.class).where("courseId = ?", value.courseId).<Chapter>execute())
                DownloadTool.deleteDownloadTask(chapter.downloadUrl);
            // The Chapter rows are deleted only after the loop above has used them to find each
            // downloadUrl.
            new Delete().from(Chapter.class).where("courseId = ?", value.courseId).execute();
            // 重新加载数据（视图已销毁时，重建视图时会加载）
            if (getView() != null) {
                onRefresh();
            }
        }
    }

    /**
     * Creates new task objects on every call because an AsyncTask can run only once. The fields
     * keep the latest ones so onDestroyView can cancel them.
     */
    private void getData() {
        // 请求首推
        courseRecommendTask = new CourseRecommendTask();
        courseRecommendTask.execute();
        // 请求tablayout数据
        mTabLayoutTask = new TabLayoutTask();
        mTabLayoutTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes banner rotation on return to the screen, but only if the last load found more
        // than one item.
        startScrollTask();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops banner rotation while the fragment is not visible.
        mIndexPager.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        // 取消EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void startScrollTask() {
        // 开始轮播任务
        if (mTotalSize > 1) {
            mIndexPager.startAutoScroll();
        }
    }

    /**
     * Handles the prev and next buttons bound in the view binder, wrapping around the banner. With
     * mTotalSize 4, prev from 0 goes to 3, next from 3 goes to 0, and next from 1 goes to 2.
     */
    public void onClick(View view) {
        int currentItem = mIndexPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.activity_index_btnpre:
                // 判断当前位置是不是0 如果是 设置到 最后一个position count-1
                currentItem = currentItem == 0 ? mTotalSize - 1 : currentItem - 1;
                mIndexPager.setCurrentItem(currentItem);
                break;
            case R.id.activity_index_btnnext:
                // 判断当前位置是不是最后一个 如果是 设置到 第一个position 0
                currentItem = currentItem == mTotalSize - 1 ? 0 : currentItem + 1;
                mIndexPager.setCurrentItem(currentItem);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 加载任务结束时要用到视图，随视图一起取消
        courseRecommendTask.cancel(false);
        // cancel(false) lets a running query finish, but AsyncTask then skips onPostExecute, so
        // neither task touches the unbound views.
        mTabLayoutTask.cancel(false);
        ButterKnife.unbind(this);
    }

    // 首推轮播图
    private class CourseRecommendTask extends AsyncTask<Void, Void, List<ClassDetailBean>> {

        @Override
        protected List<ClassDetailBean> doInBackground(Void... params) {

            return new Select().from(ClassDetailBean.class)
                    .where("isRecommend=?", RECOMENT).execute();
        }

        @Override
        protected void onPostExecute(List<ClassDetailBean> recommends) {
            // When either task finishes, the pull-to-refresh spinner stops.
            mRefreshLayout.setRefreshing(false);

            if (recommends != null && recommends.size() > 0) {
                mBannerView.setVisibility(View.VISIBLE);
                recommendPosterList.clear();
                recommendPosterList.addAll(recommends);
                mMyLocaClassImgAdapter.addList(recommendPosterList);
                mMyLocaClassImgAdapter.notifyDataSetChanged();
                // mTotalSize is set before startScrollTask so its more-than-one check sees the new
                // count.
                mTotalSize = recommends.size();
                // 如果隐藏值时 再次返回需要判断是否满足轮播条件 开启轮播任务
                startScrollTask();
            } else {
                // With no recommended courses, the banner is hidden, the count reset and rotation
                // stopped.
                mBannerView.setVisibility(View.GONE);
                mTotalSize = 0;
                mIndexPager.stopAutoScroll();
            }

        }
    }

    /**
     * Builds the tab list. A leading required-courses tab with an empty sortsId is added when any
     * course has required "1". Then comes one tab per distinct sortsId from a GROUP BY query,
     * titled with that group's sortsTitle. For example, required courses plus two categories give
     * three tabs, with the required tab at index 0.
     */
    private class TabLayoutTask extends AsyncTask<Void, Void, List<SoreTypeBean>> {

        @Override
        protected List<SoreTypeBean> doInBackground(Void... params) {
            List<SoreTypeBean> sortTypes = new ArrayList<>();
            List<ClassDetailBean> sortCourses = new Select().from(ClassDetailBean.class)
                    .groupBy("sortsId").execute();

            From from = new Select().from(ClassDetailBean.class).where("required=?", "1");

            if (from.count() > 0) {
                sortTypes.add(new SoreTypeBean("", "必修课程"));
            }

            if (sortCourses.size() > 0) {
                String sortsId;
                for (int i = 0; i < sortCourses.size(); i++) {
                    sortsId = sortCourses.get(i).sortsId;
                    sortTypes.add(new SoreTypeBean(sortsId, sortCourses.get(i).sortsTitle));
                }
            }
            return sortTypes;
        }

        @Override
        protected void onPostExecute(List<SoreTypeBean> sortTypes) {
            mRefreshLayout.setRefreshing(false);
            mTitle.clear();
            mTitle.addAll(sortTypes);
            mMyLocaClassIndexFragmentAdapter.addList(mTitle);
            mMyLocaClassIndexFragmentAdapter.notifyDataSetChanged();

            // After notifyDataSetChanged, each tab at index i gets the view from getTabView(i), so
            // titles and custom views line up by position.
            for (int i = 0; i < mTablayout.getTabCount(); i++) {

                TabLayout.Tab tabAt = mTablayout.getTabAt(i);

                if (tabAt != null) {
                    tabAt.setCustomView(mMyLocaClassIndexFragmentAdapter.getTabView(i));
                }

            }
        }
    }
}

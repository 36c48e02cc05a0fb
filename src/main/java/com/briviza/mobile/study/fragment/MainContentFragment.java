/*
 * Shows one home page picked by the "IndexPosition" argument (INDEX_ONLINE, INDEX_SHARE or
 * INDEX_LOCA), each as a banner pager above a tabbed detail pager. The first onActivityCreated and
 * every pull-to-refresh go through onRefresh to initData, which creates the adapters lazily and
 * then starts loading. INDEX_ONLINE first shows a serialized cache and then requests fresh data,
 * INDEX_SHARE requests from the service, and INDEX_LOCA queries the local database in two
 * AsyncTasks. Service responses are handled in onSuccess by the tag given to executeTask.
 * mTotalSize, written by every loading path, drives banner visibility, auto-scroll and the
 * wraparound arrow buttons.
 */
package com.briviza.mobile.study.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyIndexFragmentAdapter;
import com.briviza.mobile.study.adapter.MyIndexImgAdapter;
import com.briviza.mobile.study.adapter.MyLocaShareFragmentAdapter;
import com.briviza.mobile.study.adapter.MyShareIndexFragmentAdapter;
import com.briviza.mobile.study.adapter.MyShareIndexImgAdapter;
import com.briviza.mobile.study.bean.IndexPageBean;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.bean.ShareResourceBean;
import com.briviza.mobile.study.bean.SoreTypeBean;
import com.briviza.mobile.study.callback.NavigationCallback;
import com.briviza.mobile.study.util.UIUtils;
import com.briviza.mobile.study.view.AutoViewPager;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.util.SettingUtils;

public class MainContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the generated ViewBinder in onCreateView and nulled again in onDestroyView, so these
     * are only usable while the view exists.
     */
    AutoViewPager mIndexPager;
    ImageButton mIndexBtnpre;
    ImageButton mIndexBtnnext;
    TabLayout mTabLayout;
    ViewPager mDetailPager;

    private MyIndexImgAdapter mMyIndexImgAdapter;
    private MyIndexFragmentAdapter mMyIndexFragmentAdapter;
    private MyShareIndexImgAdapter mShareIndexImgAdapter;
    private MyShareIndexFragmentAdapter mShareIndexFragmentAdapter;
    private MyLocaShareFragmentAdapter mLocaShareFragmentAdapter;

    /**
     * Read once from the arguments in onCreate; it selects the branch that initData takes.
     */
    private int mIndexPosition;
    /**
     * Number of banner items from the most recent load, whichever path produced it;
     * startScrollTask and onClick both depend on it.
     */
    private int mTotalSize;

    private NavigationCallback mNavigationCallback;

    /**
     * Key under which onSuccess stores the last online page, and from which initData reads it back
     * so INDEX_ONLINE has content before its request returns.
     */
    private static final String CACHE_KEY = "online.data";

    /**
     * Tags handed to executeTask and matched in onSuccess to choose how a response is parsed.
     */
    public static final String OBTAIN_ONLINE_TASK = "OBTAIN_ONLINE_TASK";
    public static final String OBTAIN_SHARERESOURCE_TASK = "OBTAIN_SHARERESOURCE_TASK";
    View mBannerView;
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The position goes into the arguments bundle, which the fragment keeps across being recreated
     * by the system.
     */
    public static BaseFragment getMainContentFragment(int position) {
        MainContentFragment contentFragment = new MainContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IndexPosition", position);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement NavigationCallback.
        mNavigationCallback = (NavigationCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through getMainContentFragment, since
        // getArguments is null otherwise.
        mIndexPosition = getArguments().getInt("IndexPosition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_content, container, false);
        ButterKnife.bind(this, view);
        // Must come after bind, because mRefreshLayout is null until the binder has run.
        mRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is dismissed later by initData on the no-user and INDEX_LOCA paths, by
        // loadOnlineData, or by onSuccess.
        mNavigationCallback.showLoadingDialog();
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        initEvent();
        // The first load takes the same route as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    private void initEvent() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs only get a custom view after data loads; until then selecting a tab neither
                // recolors a title nor moves mDetailPager from this listener.
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTitle = (TextView) view.findViewById(R.id.tbTilte);
                    tabTitle.setTextColor(getResources().getColor(R.color.red));
                    int position = tab.getPosition();
                    mDetailPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTitle = (TextView) view.findViewById(R.id.tbTilte);
                    tabTitle.setTextColor(getResources().getColor(R.color.login_btn_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        // With no stored user id, the spinner and dialog are stopped and nothing is fetched; the
        // pagers keep whatever they were already showing.
        String userId = SettingUtils.get(mActivity, "UserId", null);
        if (TextUtils.isEmpty(userId)) {
            mRefreshLayout.setRefreshing(false);
            mNavigationCallback.dismissLoadingDialog();
            return;
        }
        switch (mIndexPosition) {
            case INDEX_ONLINE:
                // Each adapter is created once per view; onDestroyView nulls it so the recreated
                // pager gets a fresh one.
                if (mMyIndexImgAdapter == null) {
                    mMyIndexImgAdapter = new MyIndexImgAdapter(getChildFragmentManager());
                    mIndexPager.setAdapter(mMyIndexImgAdapter);
                }
                if (mMyIndexFragmentAdapter == null) {
                    mMyIndexFragmentAdapter = new MyIndexFragmentAdapter(
                            getChildFragmentManager(), mActivity);
                    mDetailPager.setAdapter(mMyIndexFragmentAdapter);
                    // setupWithViewPager builds the tabs from the detail adapter's pages.
                    mTabLayout.setupWithViewPager(mDetailPager);
                }

                // loadOnlineData returns on a null page, so an empty cache simply leaves the page
                // waiting for the request.
                IndexPageBean indexPage = (IndexPageBean) UIUtils.deserialize(CACHE_KEY);
                loadOnlineData(indexPage);

                // The response comes back to onSuccess under OBTAIN_ONLINE_TASK and replaces the
                // cached content.
                executeTask(this.mService.obtainIndexData(userId), OBTAIN_ONLINE_TASK);
                break;
            case INDEX_SHARE:
                if (mShareIndexImgAdapter == null) {
                    mShareIndexImgAdapter = new MyShareIndexImgAdapter(getChildFragmentManager(), INDEX_SHARE);
                    mIndexPager.setAdapter(mShareIndexImgAdapter);
                }
                if (mShareIndexFragmentAdapter == null) {
                    mShareIndexFragmentAdapter = new MyShareIndexFragmentAdapter(getChildFragmentManager(), INDEX_SHARE, mActivity);
                    mDetailPager.setAdapter(mShareIndexFragmentAdapter);
                    mTabLayout.setupWithViewPager(mDetailPager);
                }

                // There is no cache on this path, so the banner stays empty until onSuccess
                // handles OBTAIN_SHARERESOURCE_TASK.
                executeTask(this.mService.obtainShareResorce(userId), OBTAIN_SHARERESOURCE_TASK);
                break;
            case INDEX_LOCA:
                // INDEX_LOCA reuses the mShareIndexImgAdapter field, built here with INDEX_LOCA. A
                // fragment has a single mIndexPosition, so only one of the two cases ever fills
                // this field.
                if (mShareIndexImgAdapter == null) {
                    mShareIndexImgAdapter = new MyShareIndexImgAdapter(getChildFragmentManager(), INDEX_LOCA);
                    mIndexPager.setAdapter(mShareIndexImgAdapter);
                }
                if (mLocaShareFragmentAdapter == null) {
                    mLocaShareFragmentAdapter = new MyLocaShareFragmentAdapter(getChildFragmentManager(), mActivity);
                    mDetailPager.setAdapter(mLocaShareFragmentAdapter);
                    mTabLayout.setupWithViewPager(mDetailPager);
                }

                // The banner task loads rows whose sortId equals the literal "NO", and the tab
                // task loads the tab list; both deliver their results on the main thread in
                // onPostExecute.
                new ResourePostTask().execute("NO");
                new ResoureTabTask().execute();
                // The dialog is dismissed at once without waiting for the tasks; their
                // onPostExecute methods stop the refresh spinner.
                mNavigationCallback.dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Fills both online adapters from one page. The caller must have created mMyIndexImgAdapter
     * and mMyIndexFragmentAdapter first, as initData does before its call.
     */
    private void loadOnlineData(final IndexPageBean indexPage) {
        if (indexPage == null) return;
        // Must be set before startScrollTask, which reads it to decide banner visibility and
        // scrolling.
        mTotalSize = indexPage.recommends.size();
        mMyIndexImgAdapter.addRecommendsList(indexPage.recommends);
        mMyIndexImgAdapter.notifyDataSetChanged();
        startScrollTask();

        mMyIndexFragmentAdapter.addSortsCourseList(indexPage.sortsCourse);
        mMyIndexFragmentAdapter.addRequiedList(indexPage.required);//必修
        mMyIndexFragmentAdapter.notifyDataSetChanged();

        // Replaces the view of every tab currently present with the adapter's custom view for that
        // index, which the tab listener in initEvent relies on.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mMyIndexFragmentAdapter.getTabView(i));
        }

        // Also reached for cached data, so the dialog closes even while the network request is
        // still pending.
        mNavigationCallback.dismissLoadingDialog();
    }

    public void onSuccess(String tag, String content) {
        // The spinner is stopped for every tag, including ones neither branch handles.
        mRefreshLayout.setRefreshing(false);
        if (OBTAIN_ONLINE_TASK.equals(tag)) {
            IndexPageBean indexPage = JSON.parseObject(content, IndexPageBean.class);
            loadOnlineData(indexPage);
            mNavigationCallback.dismissLoadingDialog();
            // The page is serialized after being shown, so the next initData can display it from
            // the cache.
            UIUtils.serialize(CACHE_KEY, indexPage);
        } else if (OBTAIN_SHARERESOURCE_TASK.equals(tag)) {
            ShareResourceBean shareResource = JSON.parseObject(content, ShareResourceBean.class);
            // Follows the same order as loadOnlineData (count, banner, scroll, tabs), but the
            // share response is not cached.
            mTotalSize = shareResource.recommends.size();
            mShareIndexImgAdapter.setResourcesList(shareResource.recommends);
            mShareIndexImgAdapter.notifyDataSetChanged();
            startScrollTask();

            mShareIndexFragmentAdapter.setResourceShareList(shareResource.resourceShare);
            mShareIndexFragmentAdapter.notifyDataSetChanged();
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setCustomView(mShareIndexFragmentAdapter.getTabView(i));
            }

            mNavigationCallback.dismissLoadingDialog();
        }
    }

    public void onFailure(String tag, Throwable t) {
        // The spinner is stopped before the base class handles the failure.
        mRefreshLayout.setRefreshing(false);
        super.onFailure(tag, t);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll resumes only if the last load left more than one banner item.
        startScrollTask();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume, so the banner does not scroll while the fragment is stopped.
        mIndexPager.stopAutoScroll();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null; the AsyncTasks below check mRefreshLayout for
        // this before touching views.
        ButterKnife.unbind(this);
        // 适配器随视图的 ViewPager 一起释放，视图重建时重新创建并设置
        mMyIndexImgAdapter = null;
        mMyIndexFragmentAdapter = null;
        mShareIndexImgAdapter = null;
        mShareIndexFragmentAdapter = null;
        mLocaShareFragmentAdapter = null;
    }

    /**
     * Example: mTotalSize 0 hides the banner; 1 shows it without scrolling; 3 shows it and starts
     * auto-scroll.
     */
    private void startScrollTask() {
        if (mTotalSize >= 1) {
            mBannerView.setVisibility(View.VISIBLE);
            if (mTotalSize > 1) {
                mIndexPager.startAutoScroll();
            }
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The arrow buttons wrap around the banner. With mTotalSize 4, "previous" from item 0 goes to
     * item 3, and "next" from item 3 goes to item 0.
     */
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        int currentItem = mIndexPager.getCurrentItem();
        int size = mTotalSize;
        switch (v.getId()) {
            case R.id.activity_index_btnpre:
                if (currentItem == 0) {
                    currentItem = size - 1;
                } else {
                    currentItem--;
                }
                mIndexPager.setCurrentItem(currentItem);
                break;
            case R.id.activity_index_btnnext:
                if (currentItem == (size - 1)) {
                    currentItem = 0;
                } else {
                    currentItem++;
                }
                mIndexPager.setCurrentItem(currentItem);
                break;
        }
    }
    private class ResourePostTask extends AsyncTask<String, Void, List<Resources>>{
        @Override
        protected List<Resources> doInBackground(String... params) {
            // Runs off the main thread, querying Resources rows whose sortId equals the first
            // parameter.
            return new Select().from(Resources.class).where("sortId=?", params[0]).execute();
        }

        @Override
        protected void onPostExecute(List<Resources> result) {
            // The task can finish after onDestroyView has nulled the bound fields, so it stops
            // here instead of touching views.
            if (mRefreshLayout == null) {
                return;// 视图已销毁
            }
            mRefreshLayout.setRefreshing(false);
            // The banner count now comes from the database rows, so startScrollTask shows or hides
            // the banner to match.
            mTotalSize = result.size();
            mShareIndexImgAdapter.setResourcesList(result);
            mShareIndexImgAdapter.notifyDataSetChanged();
            startScrollTask();
        }
    }

    private class ResoureTabTask extends AsyncTask<Void, Void, List<SoreTypeBean>>{
        @Override
        protected List<SoreTypeBean> doInBackground(Void... params) {
            List<SoreTypeBean> sortList = new ArrayList<>();
            // Grouping by sortId gives one row per sortId; each becomes a tab built from that
            // row's sortId and title.
            List<Resources> resourceList = new Select().from(Resources.class).groupBy("sortId").execute();
            if(resourceList.size()>0) {
                for(Resources resource:resourceList){
                    sortList.add(new SoreTypeBean(resource.sortId, resource.title));
                }
            }
            return sortList;
        }

        @Override
        protected void onPostExecute(List<SoreTypeBean> sortList) {
            if (mRefreshLayout == null) {
                return;// 视图已销毁
            }
            mRefreshLayout.setRefreshing(false);
            // The tab list is applied on the main thread, and each present tab then gets the
            // adapter's custom view.
            mLocaShareFragmentAdapter.setTabsList(sortList);
            mLocaShareFragmentAdapter.notifyDataSetChanged();
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setCustomView(mLocaShareFragmentAdapter.getTabView(i));
            }
        }
    }
}

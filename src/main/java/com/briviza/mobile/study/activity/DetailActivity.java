/*
 * Loads a course's details through a named task, then sets up chapter playback and a tab pager
 * from the result. onCreate shows a loading dialog and starts OBTAIN_COURSE_DETAIL_TASK; onSuccess
 * dismisses it, picks the first chapter or its first sub-chapter, asks whether to resume from the
 * bookmark and fills the tabs. Chapter picks from the list adapter arrive through
 * setPlayUrlListenner, which reports progress for the current chapter before switching. Playback,
 * progress reporting and lifecycle handling come from BaseDetailActivity.
 */
package com.briviza.mobile.study.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.CharpterListAdapter;
import com.briviza.mobile.study.adapter.MyDetailTypeAdapter;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.callback.NavigationCallback;

import me.pelsatix.android.util.SettingUtils;

public class DetailActivity extends BaseDetailActivity implements NavigationCallback, CharpterListAdapter.CharpterPlayListenner {
    private static final String TAG = "DetailActivity";

    TabLayout mTablayout;
    ViewPager mViewpager;
    LinearLayout mFlContent;
    FrameLayout mFlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate registers the observer and builds the timer; setContentView must precede
        // ButterKnife.bind so the views exist, and binding must precede setOnPlayerFinishListener
        // since mVideoPlayer is null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        showLoadingDialog();
        initData();
        mVideoPlayer.setOnPlayerFinishListener(this);
    }

    private void initData() {
        userId = SettingUtils.get(this, "UserId", "");
        courseId = getIntent().getExtras().getString("courseId");
        // The result arrives in onSuccess under this same task name.
        executeTask(mService.obtainCourseDetail(userId, courseId), "OBTAIN_COURSE_DETAIL_TASK");
    }

    @Override
    public void onSuccess(String taskName, String result) {
        // Dismissed before the name check, so any successful task closes the loading dialog.
        dismissLoadingDialog();
        if ("OBTAIN_COURSE_DETAIL_TASK".equals(taskName)) {
            mFlView.setVisibility(View.VISIBLE);
            ClassDetailBean courseBean = JSON.parseObject(result, ClassDetailBean.class);
            // Only the first chapter is taken, and if it has sub-chapters its first sub-chapter
            // replaces it.
            if (courseBean.chapter != null && courseBean.chapter.size() > 0) {
                mChapter = courseBean.chapter.get(0);
                if (mChapter.chapter.size() > 0) {
                    mChapter = mChapter.chapter.get(0);
                }
                playUrl = mChapter.playUrl;
            }
            // Called even when no chapter was found; the dialog method returns early on a null
            // mChapter.
            getPlayPositionDilog();

            String[] titles = getResources().getStringArray(R.array.detail_toolbar_type);
            MyDetailTypeAdapter adapter = new MyDetailTypeAdapter(getSupportFragmentManager(), titles, courseBean, this);
            mViewpager.setAdapter(adapter);
            mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mTablayout.setupWithViewPager(mViewpager);

            initEvent();

            // Custom views go on after setupWithViewPager, which rebuilds the tabs from the
            // adapter and would drop views set earlier.
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTablayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(adapter.getTabView(i));
                }
            }
        }
    }

    private void initEvent() {
        // A selected tab's title turns red and the pager follows it; an unselected title goes back
        // to login_btn_black. Tabs without a custom view are ignored.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabSelect = (TextView) view.findViewById(R.id.tbTilte);
                    tabSelect.setTextColor(getResources().getColor(R.color.red));
                    mViewpager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabUnSelect = (TextView) view.findViewById(R.id.tbTilte);
                    tabUnSelect.setTextColor(getResources().getColor(R.color.login_btn_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void getPlayPositionDilog() {
        if (mChapter == null)
            return;
        // Both buttons start playback: the positive one resumes at the bookmark, the negative one
        // from 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认接着上次播放?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The bookmark string holds seconds: "45" becomes 45,000 ms.
                mBookmark = Integer.parseInt(mChapter.bookmark) * 1000;
                dialogInterface.dismiss();
                showPlay();
                isClick = true;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mBookmark = 0;
                dialogInterface.dismiss();
                showPlay();
                isClick = true;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(this);
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void setPlayUrlListenner(String playUrl, Chapter chapter) {
        // Needs mChapter set; picking the chapter already loaded does nothing.
        if (mChapter.chapterId.equals(chapter.chapterId))
            return;
        if (!isClick)
            return;
        Log.i(getClass().getName(), "---准备切换视频---");
        // startTime stays null until showPlay first runs; after that, progress for the outgoing
        // chapter is delivered while mChapter still points to it.
        if (startTime != null) {
            Log.i(getClass().getName(), "---切换视频---");
            progressChanged(mVideoPlayer.getCurrentPositionWhenPlaying());
        }
        mChapter = chapter;
        // Seconds to milliseconds, as in the resume dialog.
        mBookmark = Integer.parseInt(mChapter.bookmark) * 1000;
        gotoPlay();
    }

    private void gotoPlay() {
        playUrl = mChapter.playUrl;
        // A chapter with no bookmark plays at once; one with a bookmark asks first.
        if (0 == mBookmark) {
            showPlay();
        } else {
            getPlayPositionDilog();
        }
    }

    @Override
    protected void onResume() {
        // Only delegates; BaseDetailActivity registers the sensor listener and resumes paused
        // playback.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the views bound in onCreate.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialog shown by showLoadingDialog and dismissed in onSuccess; other ids go to
        // the base class.
        if (id == LOADING_DIALOG_ID) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("数据加载中...");
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void showLoadingDialog() {
        showDialog(LOADING_DIALOG_ID);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissDialog(LOADING_DIALOG_ID);
    }

    @Override
    public void dismissLoginDialog() {

    }

    @Override
    public void showLoginDialog() {

    }
}

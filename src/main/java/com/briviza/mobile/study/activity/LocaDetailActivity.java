/*
 * Plays downloaded course chapters from local storage in a tabbed detail screen and keeps
 * per-chapter bookmarks in the local database. A network receiver drives the setup. Offline, the
 * tabs are built at once from the Intent's course bean. When the network becomes available, the
 * course's total learning time is fetched, written to the ClassDetailBean table and to the bean,
 * and the tabs are built again. A chapter handed to getLocaChapterPlayUrl is resolved to a
 * downloaded file path on a background thread and played from the start or, after asking, from its
 * saved bookmark; progressChanged stores the position in seconds on the Chapter row.
 */
package com.briviza.mobile.study.activity;

import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyLocaDetailTypeAdapter;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.LearningTab;
import com.briviza.mobile.study.bean.TotalLearningTimeCourseBean;
import com.briviza.mobile.study.callback.LocaPlayUrlListenner;
import com.briviza.mobile.study.common.NetworkBroadcastReceiver;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.player.DeliveryHelper;
import com.briviza.mobile.study.util.TimeUtils;

import me.pelsatix.android.util.SettingUtils;

public class LocaDetailActivity extends BaseDetailActivity implements LocaPlayUrlListenner, NetworkBroadcastReceiver.OnNetworkAvailableListener {

    TabLayout mTablayout;

    ViewPager mViewpager;

    LinearLayout mFlContent;

    FrameLayout mFlView;

    Jzvd.JZAutoFullscreenListener sensorEventListener;
    SensorManager sensorManager;

    private ClassDetailBean mClassDetailBean;
    private MyLocaDetailTypeAdapter mLocaDetailTypeAdapter;
    private LearningTab mLearningTab;
    private int lastDuration;
    private NetworkBroadcastReceiver myNetReceiver;
    /**
     * Starts false and is changed only by the receiver callbacks; initData reads it to choose
     * between fetching first and building the tabs at once.
     */
    private Boolean enableNet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // initReceiver runs before initData, which reads the enableNet flag set by the receiver's
        // callbacks.
        initReceiver();
        DeliveryHelper.getInstance().registerDeliveryObserable(LocaDetailActivity.this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
        initData();
    }

    private void initReceiver() {
        myNetReceiver = new NetworkBroadcastReceiver();
        myNetReceiver.registerReceiver(this);
        myNetReceiver.setOnNetworkAvailableListener(this);
    }

    private void initData() {
        userId = SettingUtils.get(this, "UserId", "");
        mClassDetailBean = getIntent().getExtras().getParcelable("classDetailBean");
        // Offline the tabs are shown at once; a later onNetworkAvailable still fetches the total
        // time, and onSuccess builds the adapter again.
        if (enableNet) {
            executeTask(mService.obtainTotalLearningTime(userId, mClassDetailBean.courseId),
                    "OBTAIN_TOTAL_LEARNING_TIME_TASK");
        } else {
            mFlView.setVisibility(View.VISIBLE);
            setDataToAdapter();
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Every availability event fetches again, so a connection that drops and returns rebuilds
        // the tabs after each successful reply.
        enableNet = true;
        executeTask(mService.obtainTotalLearningTime(userId, mClassDetailBean.courseId),
                "OBTAIN_TOTAL_LEARNING_TIME_TASK");
    }

    @Override
    public void onNetworkUnavailable() {
        enableNet = false;
    }

    @Override
    public void onWIFIAvailable() {

    }

    @Override
    public void onMOBILEAvailable() {

    }

    @Override
    public void getLocaChapterPlayUrl(Chapter mChapter) {
        if (mChapter == null) {
            return;
        }
        // A non-null startTime means a chapter has been playing; its position is saved now, while
        // mChapter still points to it, because progressChanged writes the bookmark of whatever
        // mChapter holds.
        if (startTime != null) {
            progressChanged(mVideoPlayer.getCurrentPositionWhenPlaying());
        }
        this.mChapter = mChapter;
        // The path lookup queries the database off the UI thread; playback continues in
        // onPostExecute.
        new SeekPlayPathTask().execute(mChapter.downloadUrl);
    }

    private void checkShowPlay() {
        if (mLearningTab != null) {
            String duration = (System.currentTimeMillis() - mLearningTab.getInTime()) / 1000 + lastDuration + "";
            mLearningTab.setDuration(duration);
            mLearningTab.setBookmark(mVideoPlayer.getCurrentPositionWhenPlaying() + "");
            mLearningTab.save();
            lastDuration = 0;
            mLearningTab = null;
        }
        if (playUrl != null) gotoPlayShow();
    }

    private void startPlay() {
        super.showPlay();
    }

    private void gotoPlayShow() {
        // Bookmarks are stored in seconds and converted to milliseconds, so "95" becomes 95000; a
        // null or non-numeric bookmark makes parseInt throw NumberFormatException.
        mBookmark = Integer.parseInt(mChapter.bookmark) * 1000;
        // Zero means no saved position, so playback starts without asking.
        if (mBookmark == 0) {
            startPlay();
        } else {
            getPlayPositionDilog();
        }
    }

    private void getPlayPositionDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认接着上次播放?");
        // Either button sets mBookmark before startPlay: confirm sets the saved position in ms,
        // cancel sets 0 to play from the beginning.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mBookmark = Integer.parseInt(mChapter.bookmark) * 1000;
                dialogInterface.dismiss();
                startPlay();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mBookmark = 0;
                dialogInterface.dismiss();
                startPlay();
            }
        });
        builder.show();
    }

    private void setDataToAdapter() {
        String[] titles = getResources().getStringArray(R.array.locaclass_toolbar_type);
        // The activity is passed as the LocaPlayUrlListenner it implements, along with the course
        // bean and its id.
        mLocaDetailTypeAdapter = new MyLocaDetailTypeAdapter(getSupportFragmentManager(), titles, mClassDetailBean, mClassDetailBean.courseId, this);
        mViewpager.setAdapter(mLocaDetailTypeAdapter);
        // setupWithViewPager creates the tabs from the adapter, so custom tab views can only be
        // applied afterwards, in the loop below.
        mTablayout.setupWithViewPager(mViewpager);
        initEvent();
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            // Each tab gets its custom view from the adapter by index; the listener from initEvent
            // looks up R.id.tbTilte inside that view.
            tab.setCustomView(mLocaDetailTypeAdapter.getTabView(i));
        }
    }

    private void initEvent() {

        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Tabs without a custom view are ignored, and that includes the page switch.
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tbTilte);
                    textView.setTextColor(getResources().getColor(R.color.red));
                    mViewpager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tbTilte);
                    textView.setTextColor(getResources().getColor(R.color.login_btn_black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onSuccess(String taskName, String result) {
        if (taskName.equals("OBTAIN_TOTAL_LEARNING_TIME_TASK")) {
            // On the online path the content view becomes visible only once this reply arrives.
            mFlView.setVisibility(View.VISIBLE);
            TotalLearningTimeCourseBean totalLearningTimeCourseBean = JSON.parseObject(result, TotalLearningTimeCourseBean.class);
            String totalDuration = totalLearningTimeCourseBean.totalLearningDuration;
            // Stores the fetched total in the ClassDetailBean table for this course and copies it
            // to the in-memory bean, which setDataToAdapter hands to the new adapter.
            new Update(ClassDetailBean.class).set("totalHour=?", totalDuration).where("courseId=?", mClassDetailBean.courseId).execute();
            mClassDetailBean.totalHour = totalDuration;
            setDataToAdapter();
        }
    }

    @Override
    public void progressChanged(long currentPosition) {
        // The base handling runs first, then the bookmark is written for the current chapter.
        super.progressChanged(currentPosition);
        if (mChapter != null) {
            // Writes only while the player's position is positive; currentPosition / 1000
            // truncates to whole seconds, so 95400 ms is stored as 95.
            if (mVideoPlayer.getCurrentPositionWhenPlaying() > 0) {
                new Update(Chapter.class).set("bookmark=?", currentPosition / 1000).where("chapterId=?", mChapter.chapterId).execute();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the network callbacks, which would otherwise start tasks whose
        // replies touch the views that are about to be unbound.
        if (myNetReceiver != null) {
            myNetReceiver.unregister(this);
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private class CreateTabTask extends AsyncTask<String, Void, LearningTab> {
        @Override
        protected LearningTab doInBackground(String... strings) {
            if (new Select().from(LearningTab.class).where("chapterId=?", strings[0]).exists()) {
                return new Select().from(LearningTab.class).where("chapterId=?", strings[0]).executeSingle();
            }
            return null;
        }

        @Override
        protected void onPostExecute(LearningTab learningTab) {
            if (learningTab != null) {
                if (learningTab.duration == null) {
                    lastDuration = 0;
                } else {
                    lastDuration = Integer.parseInt(learningTab.duration);
                }
                learningTab.delete();
            }
            mLearningTab = new LearningTab();
            mLearningTab.setUserId(userId);
            mLearningTab.setChapterId(mChapter.chapterId);
            mLearningTab.setCourseId(mClassDetailBean.courseId);
            mLearningTab.setStartTime(TimeUtils.getCurrentTimeCalendar());
            mLearningTab.setInTime(System.currentTimeMillis());
        }
    }

    public class SeekPlayPathTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            // Finds the downloaded record whose url matches the chapter's downloadUrl; this runs
            // on a background thread, so the query stays off the UI thread.
            DownloadFile mDownloadFile = new Select().from(DownloadFile.class).where("url=?", url[0]).executeSingle();
            if (mDownloadFile != null) {
                return mDownloadFile.getAbsolutePath();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String filepath) {
            // A chapter with no matching download leaves playUrl unchanged, and nothing plays.
            if (filepath != null) {
                playUrl = filepath;
                gotoPlayShow();
            }
        }
    }
}

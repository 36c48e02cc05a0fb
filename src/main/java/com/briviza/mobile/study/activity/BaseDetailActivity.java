/*
 * Plays a course chapter in MyPlayer and reports viewing progress as DeliverData events posted on
 * the default EventBus. Reports come from a MyTimer callback while playing, from playback
 * finishing and from the activity stopping; each path goes through progressChanged, which works
 * out watched seconds and hands them to deliverDuration. Subclasses must bind mVideoPlayer and set
 * mChapter, playUrl, mBookmark and the ids before calling showPlay. onCreate registers with
 * DeliveryHelper and builds the timer, onDestroy undoes both, and onResume and onPause pair the
 * accelerometer listener with resuming and pausing playback.
 */
package com.briviza.mobile.study.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;

import cn.jzvd.Jzvd;

import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.DeliverData;
import com.briviza.mobile.study.player.DeliveryHelper;
import com.briviza.mobile.study.player.MyPlayer;
import com.briviza.mobile.study.player.MyPlayerStateChanged;
import com.briviza.mobile.study.player.MyTimer;
import com.briviza.mobile.study.util.TimeUtils;

import de.greenrobot.event.EventBus;

public class BaseDetailActivity extends BaseToolBarActivity implements DeliveryHelper.DeliveryObservable, MyPlayerStateChanged, MyTimer.OnTimeEvent {

    /**
     * Set by the generated view binder; onPause, onResume and onStop dereference it, so a subclass
     * must bind views in its onCreate.
     */
    MyPlayer mVideoPlayer;


    Jzvd.JZAutoFullscreenListener sensorEventListener;
    SensorManager sensorManager;

    protected Chapter mChapter;
    /**
     * Resume point in milliseconds passed to setSeekTimePosition; 0 plays from the start.
     */
    protected int mBookmark;
    protected String userId;
    protected String playUrl;
    /**
     * Set by showPlay and replaced after each finish; sent with every report.
     */
    protected String startTime;
    protected String courseId;
    protected long mLastTime;
    /**
     * Checked by DetailActivity before switching chapters and set true again once the resume
     * dialog is answered.
     */
    protected boolean isClick = true;

    /**
     * Created in onCreate and nulled in onDestroy; onPlayPause and onPlayStart assume it exists.
     */
    MyTimer timer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeDeliveryObserable in onDestroy.
        DeliveryHelper.getInstance().registerDeliveryObserable(this);

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
        initTimer();
    }

    // Reports progress only while the player is in the playing state
    private void checkCallProgressChanged() {
        if (mVideoPlayer.state == Jzvd.STATE_PLAYING) {
            progressChanged(mVideoPlayer.getCurrentPositionWhenPlaying());
        } else {
            Log.d(TAG, "不在播放状态，不尝试发送消息...");
        }
    }

    private void initTimer() {
        // Passes 1000 * 60 = 60,000 ms and this activity as the OnTimeEvent callback, whose onTime
        // leads to checkCallProgressChanged.
        timer = new MyTimer(1000 * 60, this);
    }

    @Override
    public void progressChanged(long progress) {
        Log.d(TAG, "progressChanged:" + progress);
        if (mChapter == null)
            return;
        // Milliseconds truncated to whole seconds: 125,400 ms played gives 125; under one second
        // gives 0 and falls back to the current position.
        long duration = mVideoPlayer.getPlayedDur() / 1000;
        if (0 == duration) {
            duration = mVideoPlayer.getCurrentPositionWhenPlaying() / 1000;
            Log.d(TAG, "播放时长是0？可能是逻辑上的错误！为了最大限度降低错过采集播放学习记录，就直接用当前时间做时长：" + duration + "秒");
        }
        // A non-positive position is replaced by the duration, so progress 0 with duration 125
        // reports 125,000 ms.
        if (0 >= progress)
            progress = duration * 1000;
        // Nothing is delivered when both the played time and the position are under one second.
        if (duration > 0) {
            Log.d(TAG, String.format("章节：%s  初始进度：%d豪秒  当前播放进度：%d毫秒  拖动时长：%d毫秒  观看进度：%d秒",
                    new Object[]{mChapter.title,
                            mBookmark,
                            progress,
                            mVideoPlayer.getSeekPositionWhenPlaying(),
                            duration
                    }));
            deliverDuration(duration, progress);
        }
    }

    public void progressChangedV0(long progress) {
        Log.i(getClass().getName(), "---progressChanged---");
        if (mChapter == null) {
            return;
        }
        // Learned seconds are the distance from the start point (bookmark plus seek): position
        // 90,000, bookmark 30,000 and seek 20,000 give |90,000 − 50,000| / 1000 = 40.
        long playDuratiuon = mVideoPlayer.getCurrentPositionWhenPlaying();
        if (playDuratiuon > 0) {
            //拖动时长
            long seekPosition = mVideoPlayer.getSeekPositionWhenPlaying();
            //学习时长
            long learnTime = Math.abs((playDuratiuon - (mBookmark + seekPosition))) / 1000;
            Log.d(TAG, String.format("章节：%s  \n初始进度：%d  当前播放进度：%d  拖动进度：%d  观看进度：%d",
                    new Object[]{mChapter.title,
                            mBookmark,
                            playDuratiuon,
                            seekPosition,
                            learnTime
                    }));
            deliverDuration(learnTime, progress);
        }
    }

    /**
     * Duration is sent in seconds as given and the position converted from milliseconds to whole
     * seconds (125,000 becomes "125"); mChapter must be non-null since its chapterId is read.
     */
    public void deliverDuration(long playDuration, long progress) {
        DeliverData mDeliverData = new DeliverData();
        mDeliverData.setUserId(userId);
        mDeliverData.setStartTime(startTime);
        mDeliverData.setDuration(playDuration + "");
        mDeliverData.setCourseId(courseId);
        mDeliverData.setChapterId(mChapter.chapterId);
        mDeliverData.setPosition(progress / 1000 + "");
        mDeliverData.setType("online");
        EventBus.getDefault().post(mDeliverData);
        mLastTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so no tick reaches checkCallProgressChanged after the players are
        // released.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        MyPlayer.releaseAllVideos();
        DeliveryHelper.getInstance().removeDeliveryObserable(this);
        super.onDestroy();
    }

    @Override
    public void onPlayPause() {
        // Stops periodic reports while paused; onPlayStart restarts them.
        timer.stop();
    }

    @Override
    public void onPlayStart() {
        timer.restartTimer();
    }

    @Override
    public void onPlayFinish() {
        Log.i(getClass().getName(), "----startTime:" + startTime);
        // Reports before startTime is replaced, so this report carries the finished session's
        // start and the next session gets a fresh one.
        progressChanged(mVideoPlayer.getCurrentPositionWhenPlaying());
        startTime = TimeUtils.getCurrentTimeCalendar();
        Log.i(getClass().getName(), "startTime:" + startTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener registered in onResume.
        sensorManager.unregisterListener(sensorEventListener);
        if (mVideoPlayer.state == Jzvd.STATE_PLAYING) {
            // Pauses through the same start-button click a user would make; onResume clicks again
            // from STATE_PAUSE.
            mVideoPlayer.startButton.performClick();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        long currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
        // A zero position means nothing has played, so no report is sent.
        if (currentPosition > 0) {
            Log.i(getClass().getName(), "---activity on stop JC---");
            progressChanged(currentPosition);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (MyPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (mVideoPlayer.state == Jzvd.STATE_PAUSE) {
            mVideoPlayer.startButton.performClick();
        }
    }

    protected void showPlay() {
        // Playback begins at mBookmark milliseconds.
        mVideoPlayer.setSeekTimePosition(mBookmark);
        mVideoPlayer.setUp(playUrl, mChapter.title);
        mVideoPlayer.jzDataSource.objects = new Object[]{mChapter};
        // Starts playback, then stamps mLastTime and startTime as this session's start.
        mVideoPlayer.startButton.performClick();
        mLastTime = System.currentTimeMillis();
        startTime = TimeUtils.getCurrentTimeCalendar();
        Log.d(TAG, "章节" + mChapter + "\n初始播放进度：" + mBookmark);
    }

    @Override
    public void onTime() {
        checkCallProgressChanged();
    }
}

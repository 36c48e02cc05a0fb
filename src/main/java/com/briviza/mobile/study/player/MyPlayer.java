/*
 * A video player view built on JzvdStd that tracks each source's seek offsets and played
 * wall-clock time, and clears both when a new source starts preparing. Each progress tick is
 * forwarded to the UpdateObserable singleton. The optional MyPlayerStateChanged listener is told
 * when playback starts, pauses or completes on its own. Playing opens a timing segment, and pause,
 * error or completion closes it into playedDurations.
 */
package com.briviza.mobile.study.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.briviza.mobile.study.R;

import java.util.ArrayList;
import java.util.List;

public class MyPlayer extends JzvdStd {
    public static final String TAG = "MyPlayer";
    /**
     * Each entry is the target position minus the position when the drag ended, so forward seeks
     * are positive and backward seeks negative.
     */
    private List<Long> mSeekPositionList;

    /**
     * Wall-clock start of the open playing segment; 0 means no segment is open.
     */
    private long startTime = 0;

    private List<Long> playedDurations;

    private MyPlayerStateChanged listener;

    public MyPlayer(Context context) {
        super(context);
    }

    public MyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Other methods use these lists without null checks, so init must have run before any
        // state or seek callback.
        mSeekPositionList = new ArrayList<>();
        playedDurations = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            Log.i(TAG, "onClick: fullscreen button");
        } else if (i == R.id.start) {
            Log.i(TAG, "onClick: start button");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        int id = v.getId();
        if (id == R.id.surface_container && event.getAction() == MotionEvent.ACTION_UP) {
            if (mChangePosition) {
                Log.i(TAG, "Touch screen seek position");
            }
            if (mChangeVolume) {
                Log.i(TAG, "Touch screen change volume");
            }

        }
        // Always reports the touch as not consumed, whatever super returned.
        return false;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i(TAG, "startVideo");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i(TAG, "Seek position ");
        // only track seeks while playing or paused
        if (state != STATE_PLAYING && state != STATE_PAUSE) return;
        // Example: progress 40 on a 300000 ms video gives 120000; if the current position is
        // 90000, the recorded offset is +30000.
        long time = seekBar.getProgress() * getDuration() / 100;
        long seekPosition = time - getCurrentPositionWhenPlaying();
        mSeekPositionList.add(seekPosition);
        Log.d(TAG, "拖动了"+seekPosition+"["+time+"],拖动了"+mSeekPositionList.size()+"次,全部拖动时间："+getSeekPositionWhenPlaying());
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        Log.i(TAG, "goto Fullscreen");
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        Log.i(TAG, "quit Fullscreen");
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        Log.i(TAG, "auto Fullscreen");
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i(TAG, "click blank");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        // Preparing a new source discards the previous source's seek and timing data before the
        // superclass updates state.
        mSeekPositionList.clear();
        playedDurations.clear();
        startTime = 0;
        Log.d(TAG,"Preparing,clear all dur and seekPos data in the list!");
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        if (listener!=null)
            listener.onPlayStart();
        // The timestamp is taken before closing the old segment, so the new segment starts no
        // later than the old one ends.
        long crtTs = System.currentTimeMillis();
        // Closes any segment still open, for example when playing is reported twice without a
        // pause, so that time is not lost.
        addSegmentDurToList();
        startTime = crtTs;
        super.onStatePlaying();
        Log.d(TAG, "state Playing");
    }

    public void addSegmentDurToList(){
        // With no open segment this does nothing, so repeated pause or error calls add no extra
        // entries.
        if(startTime > 0){
            playedDurations.add(System.currentTimeMillis() - startTime);
            startTime = 0;
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        addSegmentDurToList();
        if (listener!=null)
            listener.onPlayPause();
        Log.d(TAG, "state pause");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        addSegmentDurToList();
        Log.d(TAG, "state error");
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        addSegmentDurToList();
        Log.i(TAG, "Auto complete");
        if (listener!=null)
            listener.onPlayFinish();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        Log.d(TAG, "state changedUiToNormal");
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        Log.d(TAG, "state preparing");
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Sends the first object of the data source as data, the current URL as the tag, and the
        // position cut to an int.
        UpdateObserable.getInstance().notifyObservers(jzDataSource.objects[0], jzDataSource.getCurrentUrl().toString(), (int) position);
    }

    public void setSeekTimePosition(int position){
        // Stores the position in the inherited seekToInAdvance field.
        this.seekToInAdvance = position;
    }

    /**
     * Adds up the signed offsets, so forward and backward seeks cancel out: +30000 and -10000 give
     * 20000.
     */
    public long getSeekPositionWhenPlaying(){
        long totalSeekPosition = 0;
        for(long range:mSeekPositionList){
            totalSeekPosition +=range;
        }
        return totalSeekPosition;
    }

    /**
     * Example: closed segments of 5000 and 8000, plus 2000 in a segment still playing, give 15000
     * ms.
     */
    public long getPlayedDur(){
        long playedDur = 0;

        for(long dur:playedDurations){
            playedDur += dur;
        }

        // add the running segment while still playing
        if(state == STATE_PLAYING && startTime > 0){
            playedDur += System.currentTimeMillis() - startTime;
        }

        return playedDur;
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off, since every call site
     * checks for null.
     */
    public void setOnPlayerFinishListener(MyPlayerStateChanged listener){
        this.listener = listener;
    }

}

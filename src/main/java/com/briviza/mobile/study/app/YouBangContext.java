/*
 * Is the Android Application object, and it also acts as a static holder for shared state.
 * onCreate stores the instance, sets up the ActiveAndroid database, turns off debug logging and
 * starts the download manager. onTerminate undoes these steps in reverse order. Any screen can
 * read or replace the mark map, the map of chosen item options and the initial study time through
 * getInstance().
 */
package com.briviza.mobile.study.app;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.briviza.mobile.study.download.DownloadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.pelsatix.android.log.DebugLog;

public class YouBangContext extends Application {

    private static YouBangContext instance;

    /**
     * Shared and mutable, with no synchronization, so it should only be used from the main thread.
     */
    private Map<String, String> mMark = new HashMap<>();

    private Map<String, List<String>> mItemOptionChoose = new HashMap<>();

    private String initStudyTime;

    public String getInitStudyTime() {
        return initStudyTime;
    }

    public void setInitStudyTime(String initStudyTime) {
        this.initStudyTime = initStudyTime;
    }

    public Map<String, String> getmMark() {
        return mMark;
    }

    public void setmMark(Map<String, String> mMark) {
        // A null argument is swapped for a new empty map, so after this setter the field is never
        // null.
        if (null == mMark) {
            this.mMark = null;
            mMark = new HashMap<>();
        }
        this.mMark = mMark;
    }

    public Map<String, List<String>> getmItemOptionChoose() {
        return mItemOptionChoose;
    }

    /**
     * Unlike the setter, this leaves the field null, so getmItemOptionChoose returns null until
     * setmItemOptionChoose is called again.
     */
    public void initMItemOptionChoose() {
        this.mItemOptionChoose = null;
    }

    public void setmItemOptionChoose(Map<String, List<String>> mItemOptionChoose) {
        if (null == mItemOptionChoose) {
            this.mItemOptionChoose = null;
            mItemOptionChoose = new HashMap<>();
        }
        this.mItemOptionChoose = mItemOptionChoose;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code that runs later in startup, such as ApplicationModule's disk cache
        // setup, can already find the instance.
        instance = this;

        ActiveAndroid.initialize(this, false);

        DebugLog.enableDebugLogging(false);

        // 初始化下载管理模块
        DownloadManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this cleanup may
        // never run on a real device.
        ActiveAndroid.dispose();

        DownloadManager.getInstance().release();

        super.onTerminate();
    }

    public static YouBangContext getInstance() {
        return instance;
    }
}

/*
 * Player-style time formatting, plus access to the app's ModelCache for Parcelable values.
 */
package com.briviza.mobile.study.util;

import android.os.Parcelable;

import com.briviza.mobile.study.app.ApplicationModule;

import java.util.Locale;

public class UIUtils {

    // 毫秒转为播放器样式的 mm:ss 或 HH:mm:ss
    public static String stringForTime(int ms) {
        if (ms <= 0) {
            return "00:00";
        }
        // For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as 01:02:05.
        // Below one hour the hours field is dropped.
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    // 缓存到应用的ModelCache
    public static void serialize(String key, Parcelable value) {
        // This goes through ModelCache.put, so the value is also written to disk.
        ApplicationModule.getInstance().getModelCache().put(key, value);
    }

    public static Object deserialize(String key) {
        return ApplicationModule.getInstance().getModelCache().get(key);
    }
}

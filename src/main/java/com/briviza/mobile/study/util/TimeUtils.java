/*
 * Time helpers: they format the current time, give seconds since the epoch, turn a seconds string
 * into a player clock through UIUtils, and describe how long ago a timestamp was.
 */
package com.briviza.mobile.study.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    // 当前时间，格式 yyyy-MM-dd HH:mm:ss
    public static String getCurrentTimeCalendar() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    // 当前时间，单位秒
    public static long getCurrentTimeS() {
        return System.currentTimeMillis() / 1000;
    }

    // 秒数转为 mm:ss 或 HH:mm:ss
    public static String setTimeChange(String seconds) {
        // Fractional seconds survive until the int cast, so "90.5" gives 90500 ms and then 01:30.
        return UIUtils.stringForTime((int) (Double.parseDouble(seconds) * 1000));
    }

    // yyyy-MM-dd HH:mm:ss 格式的时间距现在多久
    public static String distanceNow(String time) {
        long then;
        try {
            then = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return time;
        }
        // Integer division floors, so 119 seconds ago gives 1 minute. A time in the future gives a
        // negative count and so 刚刚.
        long minutes = (System.currentTimeMillis() - then) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        // From 30 days on, only the yyyy-MM-dd date part is shown.
        return time.substring(0, 10);
    }
}

package me.pelsatix.android.log;

/**
 * Debug Log: the app keeps it off (YouBangContext), so nothing is logged
 *
 */
public class DebugLog {

    private DebugLog() {}

    public static void enableDebugLogging(boolean enabled) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

}

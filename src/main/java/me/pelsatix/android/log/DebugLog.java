/*
 * Wraps Log.d behind a static switch that stays off until enableDebugLogging(true) is called. The
 * one-argument form uses the tag DebugLog.
 */
package me.pelsatix.android.log;

import android.util.Log;

/**
 * Debug Log, silent unless enabled
 *
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    private static boolean sEnabled = false;

    private DebugLog() {}

    public static void enableDebugLogging(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sEnabled)
            Log.d(tag, msg);
    }

}

/*
 * Reads and writes boolean and string settings in the app's default SharedPreferences through one
 * private accessor.
 */
package me.pelsatix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default SharedPreferences
 *
 */
public class SettingUtils {

    private SettingUtils() {}

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        // A key stored with another type makes getBoolean throw ClassCastException.
        return prefs(context).getBoolean(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void set(Context context, String key, boolean value) {
        // apply saves asynchronously, and reads made right after see the new value from memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // Removing a key that is not there changes nothing.
        prefs(context).edit().remove(key).apply();
    }

}

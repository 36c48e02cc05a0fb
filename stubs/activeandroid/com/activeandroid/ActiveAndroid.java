/*
 * Stand-in for ActiveAndroid (com.activeandroid), written for this project:
 * a small ORM on android.database.sqlite with only what the app uses.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the one database file of the app; tables are created by {@link TableInfo} on first use.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "study.db";

    private static SQLiteOpenHelper sHelper;

    private static boolean sLogging;

    private ActiveAndroid() {
    }

    public static void initialize(Context context, boolean loggingEnabled) {
        dispose();
        synchronized (ActiveAndroid.class) {
            sLogging = loggingEnabled;
            sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public static void dispose() {
        synchronized (ActiveAndroid.class) {
            if (sHelper != null) {
                sHelper.close();
                sHelper = null;
            }
        }
        // outside the lock above: TableInfo.get() takes its own lock, then getDatabase()
        TableInfo.clear();
    }

    /** The open database; used by Model and the queries. */
    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    /** Logs a statement when initialize() enabled logging. */
    public static void log(String sql) {
        if (sLogging) {
            Log.v("ActiveAndroid", sql);
        }
    }
}

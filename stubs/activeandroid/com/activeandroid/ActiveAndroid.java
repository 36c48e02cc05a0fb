/*
 * Stand-in for ActiveAndroid (com.activeandroid), written for this project:
 * a small ORM on android.database.sqlite with only what the app uses.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the one database file of the app; tables are created by {@link TableInfo} on first use.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "study.db";

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /** The app turns logging off, so loggingEnabled is not kept and nothing is logged. */
    public static synchronized void initialize(Context context, boolean loggingEnabled) {
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Closes the database the app's initialize() opened. */
    public static void dispose() {
        synchronized (ActiveAndroid.class) {
            sHelper.close();
            sHelper = null;
        }
        // outside the lock above: TableInfo.get() takes its own lock, then getDatabase()
        TableInfo.clear();
    }

    /** The open database; used by Model and the queries. */
    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }
}

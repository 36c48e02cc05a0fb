/*
 * Stand-in for ActiveAndroid (com.activeandroid), written for this project:
 * a small ORM on android.database.sqlite with only what the app uses.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rest of a Select or a Delete: where, group by, and running it.
 */
public final class From {

    private final Class<? extends Model> mType;

    private final boolean mDelete;

    private String mWhere;

    private final List<Object> mArgs = new ArrayList<>();

    private String mGroupBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    /** The rows of a Select; a Delete deletes its rows and answers null. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            String sql = "DELETE FROM " + TableInfo.get(mType).getName() + whereSql();
            ActiveAndroid.getDatabase().execSQL(sql, TableInfo.toSqlArgs(mArgs));
            return null;
        }
        return query(selectSql());
    }

    /**
     * A Delete is not honoured here: this selects and answers the first row, where ActiveAndroid
     * deletes that row and answers null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(selectSql() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        return count() > 0;
    }

    public int count() {
        String sql = "SELECT COUNT(*) FROM (" + selectSql() + ")";
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, TableInfo.toSqlArgs(mArgs));
        try {
            cursor.moveToFirst();// COUNT(*) always answers one row
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    private String whereSql() {
        return mWhere == null ? "" : " WHERE " + mWhere;
    }

    private String selectSql() {
        return "SELECT * FROM " + TableInfo.get(mType).getName() + whereSql()
                + (mGroupBy == null ? "" : " GROUP BY " + mGroupBy);
    }

    private <T extends Model> List<T> query(String sql) {
        TableInfo info = TableInfo.get(mType);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, TableInfo.toSqlArgs(mArgs));
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(info.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}

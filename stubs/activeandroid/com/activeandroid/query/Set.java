/*
 * Stand-in for ActiveAndroid (com.activeandroid), written for this project:
 * a small ORM on android.database.sqlite with only what the app uses.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UPDATE table SET ... WHERE ...
 */
public final class Set {

    private final Class<? extends Model> mType;

    private final String mSet;

    private final List<Object> mSetArgs;

    private String mWhere;

    private final List<Object> mWhereArgs = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        mType = type;
        mSet = set;
        mSetArgs = Arrays.asList(args);
    }

    public Set where(String where, Object... args) {
        mWhere = where;
        mWhereArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        // Lacking where(), WHERE null updates nothing; ActiveAndroid would update every row.
        String sql = "UPDATE " + TableInfo.get(mType).getName() + " SET " + mSet + " WHERE " + mWhere;
        List<Object> args = new ArrayList<>(mSetArgs);
        args.addAll(mWhereArgs);
        ActiveAndroid.getDatabase().execSQL(sql, TableInfo.toSqlArgs(args));
    }
}

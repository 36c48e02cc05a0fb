/*
 * Stand-in for ActiveAndroid (com.activeandroid), written for this project:
 * a small ORM on android.database.sqlite with only what the app uses.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the table named by the subclass' {@link com.activeandroid.annotation.Table}.
 */
public abstract class Model {

    private Long mId;

    public Model() {
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row, or updates it once it has an id; answers the row id. */
    public long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = info.toValues(this);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            mId = db.insert(info.getName(), null, values);
        } else {
            db.update(info.getName(), values, TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public void delete() {
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase().delete(info.getName(), TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
    }
}

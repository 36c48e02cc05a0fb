/*
 * Stand-in for ActiveAndroid (com.activeandroid), written for this project:
 * a small ORM on android.database.sqlite with only what the app uses.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of a Model class: its @Table name, its @Column fields (String, long, boolean and enum
 * ones: the app's models have no others), and the mapping of rows to instances. The table is
 * created the first time the class is used.
 */
public final class TableInfo {

    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<>();

    private final String mName;

    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    private final Constructor<? extends Model> mConstructor;

    public static synchronized TableInfo get(Class<? extends Model> type) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            // Here the table is created on the first get for a class. ActiveAndroid instead
            // creates the tables of all models when the database is first created at initialize.
            info.createTable();
            sInfos.put(type, info);
        }
        return info;
    }

    static synchronized void clear() {
        sInfos.clear();
    }

    private TableInfo(Class<? extends Model> type) {
        mName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                field.setAccessible(true);
                mColumns.put(column.name(), field);
            }
        }
        try {
            mConstructor = type.getDeclaredConstructor();
            mConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " needs a no-arg constructor", e);
        }
    }

    private void createTable() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            sql.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
        }
        sql.append(')');
        ActiveAndroid.getDatabase().execSQL(sql.toString());
    }

    private static String sqlType(Class<?> type) {
        // Only long and boolean become INTEGER here, and any other field type, int and double
        // included, is stored as TEXT. ActiveAndroid gives integer types INTEGER and floating
        // types REAL columns.
        return type == long.class || type == boolean.class ? "INTEGER" : "TEXT";
    }

    public String getName() {
        return mName;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                String name = column.getKey();
                Object value = column.getValue().get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    values.put(name, toSqlArg(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A new instance holding the cursor's current row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            T model = (T) mConstructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndex(ID)));
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                int i = cursor.getColumnIndex(column.getKey());
                if (cursor.isNull(i)) {
                    continue;
                }
                Field field = column.getValue();
                Class<?> type = field.getType();
                Object value;
                if (type == long.class) {
                    value = cursor.getLong(i);
                } else if (type == boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else if (type.isEnum()) {
                    value = Enum.valueOf((Class) type, cursor.getString(i));
                } else {
                    value = cursor.getString(i);
                }
                field.set(model, value);
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read a row of " + mName, e);
        }
    }

    /** A value as bound in SQL: enums by name, booleans as 1/0. */
    private static String toSqlArg(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public static String[] toSqlArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = toSqlArg(args.get(i));
        }
        return result;
    }
}

/*
 * Stand-in for ActiveAndroid's From (com.activeandroid.query.From), which no registry serves here: the table
 * part of a Select or Delete, with an optional where clause whose values go in as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final TableInfo mTable;
    /**
     * The selected columns, or null for a Delete.
     */
    private final String mColumns;
    private String mWhere;
    private String[] mArguments;

    From(Class<? extends Model> table, String columns) {
        mTable = Cache.getTableInfo(table);
        mColumns = columns;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            mArguments[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return this;
    }

    /**
     * The rows selected, or for a Delete, removes the rows and gives an empty list.
     */
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<T>();
        if (mColumns == null) {
            Cache.openDatabase().delete(quotedTable(), mWhere, mArguments);
            return rows;
        }
        Cursor cursor = query(mColumns, "");
        try {
            while (cursor.moveToNext()) {
                rows.add(mTable.<T>read(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        Cursor cursor = query(mColumns, " LIMIT 1");
        try {
            return cursor.moveToFirst() ? mTable.<T>read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public int count() {
        Cursor cursor = query("COUNT(*)", "");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String columns, String tail) {
        String sql = "SELECT " + columns + " FROM " + quotedTable() + (mWhere != null ? " WHERE " + mWhere : "") + tail;
        return Cache.openDatabase().rawQuery(sql, mArguments);
    }

    private String quotedTable() {
        return "\"" + mTable.getTableName() + "\"";
    }
}

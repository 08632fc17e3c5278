/*
 * Stand-in for ActiveAndroid's Select (com.activeandroid.query.Select), which no registry serves here:
 * Select() reads every column, Select(columns) only those named.
 */
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

public final class Select {
    private final String[] mColumns;

    public Select() {
        mColumns = null;
    }

    public Select(String... columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mColumns == null || mColumns.length == 0 ? "*" : TextUtils.join(", ", mColumns));
    }
}

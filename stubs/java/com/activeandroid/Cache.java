/*
 * Stand-in for ActiveAndroid's Cache (com.activeandroid.Cache), which no registry serves here: it holds the
 * open database and the table description of each model class.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    public static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();

    private Cache() {
    }

    /**
     * Each call closes an open database and opens it again, unlike ActiveAndroid, which returns
     * early when already initialized.
     */
    static synchronized void initialize(Context context, Class<?>... modelClasses) {
        if (sDatabase != null && sDatabase.isOpen()) {
            sDatabase.close();
        }
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (Class<?> type : modelClasses) {
            sDatabase.execSQL(getTableInfo(type).getCreateSql());
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return sDatabase;
    }

    public static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
        }
        return info;
    }
}

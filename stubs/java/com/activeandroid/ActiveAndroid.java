/*
 * Stand-in for ActiveAndroid's entry class (com.activeandroid.ActiveAndroid), which no registry serves here:
 * only the members this app calls, over Android's own SQLite.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * Opens the app's database and creates a table for each model class given (see TableInfo).
     */
    public static void initialize(Context context, Class<?>... modelClasses) {
        Cache.initialize(context, modelClasses);
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }
}

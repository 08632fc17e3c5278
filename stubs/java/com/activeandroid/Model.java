/*
 * Stand-in for ActiveAndroid's Model (com.activeandroid.Model), which no registry serves here: a row of the
 * model's table (see TableInfo). The id is transient so that Gson, which reads and writes some models, leaves it out.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private transient Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts a new row, or updates this model's row once it has one. On the unique column, the table's
     * conflict rule decides: REPLACE swaps the old row for this one, IGNORE keeps the old row (and this model
     * gets no id).
     */
    public final Long save() {
        TableInfo table = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            long id = db.insert("\"" + table.getTableName() + "\"", null, table.toValues(this));
            mId = id == -1 ? null : id;
        } else {
            db.update("\"" + table.getTableName() + "\"", table.toValues(this), TableInfo.ID_NAME + "=?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            Cache.openDatabase().delete("\"" + Cache.getTableInfo(getClass()).getTableName() + "\"",
                    TableInfo.ID_NAME + "=?", new String[]{String.valueOf(mId)});
            mId = null;
        }
    }
}

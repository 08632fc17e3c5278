/*
 * Stores past search terms as unique rows through ActiveAndroid. It reads them back either as
 * model objects or as a raw cursor of id and name for prefix matching.
 */
package com.drarelin.woocommerce.DBHandlers;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class SearchHistory extends Model {
    public static String TABLE_SUGGESTION = "SearchHistory";
    public static String FIELD_ID = BaseColumns._ID;
    public static String FIELD_NAME = "name";

    /**
     * Saving a name that is already stored is ignored by the unique constraint rather than
     * failing, so each term is kept once.
     */
    @Column(name = "name", onUniqueConflict = Column.ConflictAction.IGNORE, unique = true)
    public String name;

    public SearchHistory(String name) {
        this.name = name;
    }

    public SearchHistory() {
        super();
    }

    public static List<SearchHistory> getList() {
        return new Select().from(SearchHistory.class).execute();
    }

    /**
     * The keyword becomes a prefix pattern, so "sh" becomes "sh%" and matches "shoes" but not
     * "ash"; the caller owns the returned cursor and must close it.
     */
    public static Cursor getSuggestions(String keyword) {
        return ActiveAndroid.getDatabase().query(TABLE_SUGGESTION, new String[]{FIELD_ID, FIELD_NAME},
                FIELD_NAME + " LIKE ?", new String[]{keyword + "%"}, null, null, null);
    }
}

package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

import com.drarelin.woocommerce.DBHandlers.SearchHistory;

/**
 * The saved searches offered under the toolbar's SearchView (SearchHistory.getSuggestions rows). A
 * suggestion stands for its name, so the SearchView puts that name in its query.
 */
public class SuggestionSimpleCursorAdapter extends SimpleCursorAdapter {

    public SuggestionSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(SearchHistory.FIELD_NAME));
    }
}

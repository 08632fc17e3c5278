/*
 * Saves search terms to the phone's database and reads them back two ways: as the full list and as
 * a cursor of suggestions for a typed prefix. Saving the same term twice must keep one row, and
 * suggestions must match from the start of a term.
 */
package com.drarelin.woocommerce.DBHandlers;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The searches kept on the phone and the suggestions the search box offers from them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void aSearchIsKeptOnceAndSuggestedByPrefix() {
        // Three saves yield 2 rows, because the second "shoes" does not add a row.
        new SearchHistory("shoes").save();
        new SearchHistory("shoes").save();
        new SearchHistory("fresh").save();
        assertEquals(2, SearchHistory.getList().size());

        // The prefix "sh" matches "shoes" but not "fresh", which holds "sh" only in its middle, so
        // the cursor has 1 row. The cursor is closed once it has been read.
        Cursor suggestions = SearchHistory.getSuggestions("sh");
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("shoes", suggestions.getString(suggestions.getColumnIndex(SearchHistory.FIELD_NAME)));
        suggestions.close();
    }
}

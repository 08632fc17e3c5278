/*
 * Stand-in for com.quinny898.library.persistentsearch.SearchResult, written from this project's callers:
 * a suggestion the SearchBox offers (its title, shown with its icon).
 */
package com.quinny898.library.persistentsearch;

import android.graphics.drawable.Drawable;

public class SearchResult {
    public final String title;
    public final Drawable icon;

    public SearchResult(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return title;
    }
}

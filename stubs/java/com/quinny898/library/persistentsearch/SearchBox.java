/*
 * Stand-in for com.quinny898.library.persistentsearch.SearchBox, written from this project's callers: a
 * search bar for the toolbar layouts, hidden until revealFromMenuItem shows it and hideCircularly hides it.
 * It holds a menu button (MenuListener.onMenuClick), the search field (the logo text is its hint), a clear
 * button, and below them the searchables it was given whose titles hold the typed text. Submitting the
 * field (the keyboard's search/enter action) or picking a suggestion calls SearchListener.onSearch.
 * Voice input is not offered: the callers never read a recognition result.
 * Its views carry the ids searchbox_menu, searchbox_search, searchbox_clear and searchbox_results
 * (stubs/res/values/searchbox.xml).
 */
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SearchBox extends LinearLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged();

        void onSearch(String result);

        void onSearchCleared();
    }

    private final EditText search;
    private final TextView clear;
    private final LinearLayout results;
    private final List<SearchResult> searchables = new ArrayList<>();
    private MenuListener menuListener;
    private SearchListener searchListener;
    private boolean open;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(bar, dp(4));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));

        TextView menu = button("\u2630", "searchbox_menu");
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) menuListener.onMenuClick();
            }
        });
        bar.addView(menu);

        search = new EditText(context);
        search.setId(id("searchbox_search"));
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setBackgroundColor(Color.TRANSPARENT);
        search.setTextColor(Color.BLACK);
        search.setHintTextColor(Color.GRAY);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit(getSearchText());
                    return true;
                }
                return false;
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                showResults();
                if (searchListener != null) searchListener.onSearchTermChanged();
            }
        });
        bar.addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clear = button("\u2715", "searchbox_clear");
        clear.setVisibility(GONE);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                if (searchListener != null) searchListener.onSearchCleared();
            }
        });
        bar.addView(clear);

        results = new LinearLayout(context);
        results.setId(id("searchbox_results"));
        results.setOrientation(VERTICAL);
        results.setBackgroundColor(Color.WHITE);
        results.setVisibility(GONE);
        addView(results, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private TextView button(String text, String idName) {
        TextView button = new TextView(getContext());
        button.setId(id(idName));
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTextColor(Color.DKGRAY);
        button.setPadding(dp(16), dp(8), dp(16), dp(8));
        button.setClickable(true);
        return button;
    }

    /**
     * This body is empty, so no microphone button appears; the library adds one that starts speech
     * recognition through the given activity.
     */
    public void enableVoiceRecognition(Activity context) {
    }

    /** The text the empty search field shows. */
    public void setLogoText(String text) {
        search.setHint(text);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void addSearchable(SearchResult result) {
        searchables.add(result);
        showResults();
    }

    public String getSearchText() {
        return search.getText().toString();
    }

    public void setSearchString(String text) {
        search.setText(text);
        search.setSelection(search.getText().length());
    }

    /** Shows the box opened for typing, with its suggestions. */
    public void revealFromMenuItem(int id, Activity activity) {
        // The menu item id and the activity are ignored and the box appears at once, whereas the
        // library reveals it with a circular animation that grows from that menu item.
        setVisibility(VISIBLE);
        open = true;
        search.requestFocus();
        keyboard(true);
        showResults();
        if (searchListener != null) searchListener.onSearchOpened();
    }

    /** Closes and hides the box; the typed text stays. */
    public void hideCircularly(Activity activity) {
        // The box goes away at once with no animation, whereas the library shrinks it away with a
        // circular animation.
        open = false;
        showResults();
        keyboard(false);
        setVisibility(GONE);
        if (searchListener != null) searchListener.onSearchClosed();
    }

    private void submit(String term) {
        term = term.trim();
        if (term.isEmpty()) return;
        open = false;
        showResults();
        keyboard(false);
        if (searchListener != null) searchListener.onSearch(term);
    }

    /** While open: one row per searchable title (each once) that holds the typed text, ignoring case. */
    private void showResults() {
        results.removeAllViews();
        if (open) {
            String typed = getSearchText().trim().toLowerCase(Locale.getDefault());
            Set<String> shown = new HashSet<>();
            for (final SearchResult result : searchables) {
                if (result.title == null || !result.title.toLowerCase(Locale.getDefault()).contains(typed)
                        || !shown.add(result.title)) {
                    continue;
                }
                TextView row = new TextView(getContext());
                row.setText(result.title);
                row.setTextColor(Color.BLACK);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(dp(48));
                row.setPadding(dp(16), 0, dp(16), 0);
                row.setCompoundDrawablePadding(dp(16));
                row.setCompoundDrawablesWithIntrinsicBounds(result.icon, null, null, null);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSearchString(result.title);
                        submit(result.title);
                    }
                });
                results.addView(row);
            }
        }
        results.setVisibility(results.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void keyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) {
            imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    }
}

package com.drarelin.api.models;

import android.databinding.BaseObservable;

import java.util.List;

/**
 * One widget of an in-app page. type: 1 search, 2 slider, 3 banner, 4 grid, 5 carousel, 6 html,
 * 7 menu. title is "" when the widget has none.
 */
public class WidgetItem {
    public int type;
    public String title;
    public List<ListI> items;

    /**
     * One entry of a widget: what it shows and what a tap on it does.
     */
    public static class ListI {
        public Values value;
        public Action action;
    }

    /**
     * What an entry shows: a picture (url) with a title, html content, or a product's summary.
     * mSize 1 makes a grid entry fill its row. Observable so the layouts bound to it follow it.
     */
    public static class Values extends BaseObservable {
        public String title;
        public String url;
        public String content;
        public int mSize;
        public String featured_src;
        public String price;
        public String regular_price;
        public String sale_price;
        public boolean in_stock;
    }

    /**
     * What a tap opens, numbered like the drawer's menu types: 1 the product list of category
     * value, 2 the product value, 3 the web page value in the app, 4 the web page value in the
     * browser, 5 the in-app page value. A search widget searches with the typed text.
     */
    public static class Action {
        public int type;
        public String value;
    }
}

package com.drarelin.woocommerce.Common;

import java.util.HashMap;

/**
 * Builds the query maps ProductListFragment reads from its arguments. MAP_CAT and MAP_SEARCH are
 * sent to the shop as filter[category] and filter[q]; the other two keys stay in the app.
 */
public class MapHelper {
    public static final String MAP_CAT = "category";
    public static final String MAP_CAT_NAME = "category_name";
    public static final String MAP_SEARCH = "q";
    public static final String MAP_SEARCH_CAT = "search_category";

    /**
     * The products of category id; the list is titled name when one is given.
     */
    public static HashMap<String, String> cat(String id, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put(MAP_CAT, id);
        if (name != null) {
            map.put(MAP_CAT_NAME, name);
        }
        return map;
    }

    public static HashMap<String, String> search(String query) {
        HashMap<String, String> map = new HashMap<>();
        map.put(MAP_SEARCH, query);
        return map;
    }
}

package com.drarelin.api.models;

import java.util.List;

/**
 * What a product list can be filtered by: a price range and attribute values.
 */
public class Filter {

    public static class Response extends BaseResponse {
        public price_filter price_filter;
        public List<Attribute> attributes;
    }

    public static class price_filter {
        public int min_price;
        public int max_price;
    }

    public static class Attribute {
        /**
         * The attribute's taxonomy, e.g. "pa_color", used in filter[attributes_filter].
         */
        public String attributes;
        public String label;
        public List<Value> values;
    }

    public static class Value {
        public String name;
        public String slug;
    }
}

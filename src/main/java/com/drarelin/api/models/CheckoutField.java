package com.drarelin.api.models;

import java.util.List;

/**
 * The checkout form fields of one section ("billing", "shipping" or "order").
 */
public class CheckoutField extends BaseResponse {
    public List<Item> items;

    public static class Item {
        /**
         * The name the value is posted under, e.g. "billing_city".
         */
        public String id;
        /**
         * text, tel, textarea, email, state, checkbox, select, multiselect, heading, date,
         * dateTime or country.
         */
        public String type;
        public String label;
        public String default_value;
        /**
         * The choices of a select or state field (id and name), empty otherwise.
         */
        public List<Country.country> options;
    }
}

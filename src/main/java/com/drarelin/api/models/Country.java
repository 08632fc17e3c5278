/*
 * Nested reply shape read by Gson: Response lists the countries, each country lists its states,
 * and CheckoutField reuses country as the id and name of its select choices.
 */
package com.drarelin.api.models;

import java.util.List;

/**
 * Countries the shop ships to, with their states.
 */
public class Country {

    public static class Response extends BaseResponse {
        public List<country> countries;
    }

    public static class country {
        public String id;
        public String name;
        public List<state> states;
    }

    public static class state {
        public String id;
        public String name;
    }
}

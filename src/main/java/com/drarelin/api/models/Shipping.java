package com.drarelin.api.models;

import java.util.List;

/**
 * Shipping methods for an address, one entry per package of the cart.
 */
public class Shipping {

    public static class Response extends BaseResponse {
        public List<shipping> shipping;
    }

    public static class shipping {
        /**
         * The package's index, used in shipping_methods[index].
         */
        public String index;
        public List<method> methods;
        /**
         * The id of the method chosen now, or null.
         */
        public String chosen;
    }

    public static class method {
        public String id;
        public String label;
        /**
         * The cost as text; "0" or "" when free.
         */
        public String cost;
    }
}

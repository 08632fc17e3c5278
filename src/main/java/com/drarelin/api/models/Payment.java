package com.drarelin.api.models;

import java.io.Serializable;
import java.util.List;

/**
 * The payment gateways offered at checkout and the terms the customer must accept.
 */
public class Payment extends BaseResponse {
    public List<gateway> gateways;
    public terms terms;

    /**
     * Serializable: the checkout wizard keeps the list in its saved context.
     */
    public static class gateway implements Serializable {
        public String id;
        public String title;
        public String description;
    }

    public static class terms {
        /**
         * 1 when the terms must be accepted.
         */
        public int show;
        public String link;
    }
}

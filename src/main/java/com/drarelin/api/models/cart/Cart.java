package com.drarelin.api.models.cart;

import com.drarelin.api.models.BaseResponse;

import java.util.List;

/**
 * The signed-in user's cart as the shop sends it.
 */
public class Cart {

    public static class CartResponse extends BaseResponse {
        public List<Item> cart;
        /**
         * Amounts as numbers in text, e.g. "12.50".
         */
        public String total;
        public String order_total;
        public String shipping_fee;
        public String currency;
        public List<coupons> coupon_discounted;
        /**
         * Null when the shop does not say; false comes with error_message, the reason checkout
         * is refused.
         */
        public Boolean can_proceed;
        public String error_message;
    }

    public static class Item {
        /**
         * The cart row's key, used in bulk[key] updates.
         */
        public String key;
        public String product_id;
        public String product_title;
        public String product_price;
        public String featured_src;
        public float quantity;
        public List<Variation> variation;
    }

    public static class Variation {
        public String name;
        public String value;
    }

    public static class coupons {
        public String coupon;
        public float discount;
    }
}

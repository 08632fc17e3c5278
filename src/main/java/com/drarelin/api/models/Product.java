package com.drarelin.api.models;

import android.databinding.BaseObservable;

import com.drarelin.api.models.product.VariationAttr;
import com.drarelin.api.models.product.Variations;

import java.util.List;

/**
 * A product of the shop. Observable so the layouts bound to it follow it. Prices are HTML text as
 * the shop formats them; sale_price is null when the product is not on sale.
 */
public class Product extends BaseObservable {
    public int id;
    public String title;
    /**
     * "simple" or "variable".
     */
    public String type;
    public String price;
    public String regular_price;
    public String sale_price;
    public String featured_src;
    public List<String> images;
    public boolean in_stock;
    public String average_rating;
    public int rating_count;
    public String sku;
    public String permalink;
    public String description;
    public String short_description;
    public String seller_name;
    /**
     * Name your price: the customer types the price.
     */
    public Boolean nyp;
    /**
     * Non-null when the product has quantity rules; the limits are numbers as text, empty for
     * none.
     */
    public String qty_enabled;
    public String qty_min;
    public String qty_max;
    public String qty_step;
    public List<AttributeVal> attributes;
    public List<VariationAttr> attributes_array;
    public List<Variations> variations;
    public List<RelatedProduct> related_products;

    public static class RelatedProduct {
        public int id;
        public String title;
        public String price;
        public String regular_price;
        public String sale_price;
        public String featured_src;
        public Boolean in_stock;
    }

    public static class Response extends BaseResponse {
        public List<Product> products;
        public Pagination pagination;
    }

    public static class SingleResponse extends BaseResponse {
        public Product product;
    }
}

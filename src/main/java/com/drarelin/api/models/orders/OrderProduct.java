/*
 * Carries one order line item, with its amounts kept as strings and an optional list of
 * downloadable files, each with a URL and name.
 */
package com.drarelin.api.models.orders;

import java.util.List;

public class OrderProduct
{
    public String id;
    public String name;
    public String sku;
    public String product_id;

    public String price;
    public String quantity;
    public String subtotal;
    public String total;
    public String total_tax;

    public String tax_class;

    public static class Download
    {
        public String url;
        public String name;
    }

    public List<Download> downloads;
}

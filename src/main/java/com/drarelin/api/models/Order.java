package com.drarelin.api.models;

import com.drarelin.api.models.orders.BillingAddress;
import com.drarelin.api.models.orders.OrderProduct;
import com.drarelin.api.models.orders.PaymentMethod;
import com.drarelin.api.models.orders.ShippingAddress;

import java.util.List;

/**
 * An order of the signed-in user. created_at reads yyyy-MM-dd'T'HH:mm:ss'Z'; amounts are text.
 */
public class Order {
    public String id;
    public String order_number;
    public String created_at;
    /**
     * pending, processing, on-hold, completed, cancelled, refunded or failed.
     */
    public String status;
    public String total;
    public String subtotal;
    public String total_shipping;
    public PaymentMethod payment_details;
    public BillingAddress billing_address;
    public ShippingAddress shipping_address;
    public List<OrderProduct> line_items;

    public static class Response extends BaseResponse {
        public List<Order> orders;
        public Pagination pagination;
    }

    public static class SingleOrder extends BaseResponse {
        public Order order;
    }
}

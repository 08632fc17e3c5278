package com.drarelin.api.models;

/**
 * The reply to placing an order: result "success", the order's id and the payment page to open.
 */
public class CheckoutResponse extends BaseResponse {
    public String result;
    public String order_id;
    public String redirect;
}

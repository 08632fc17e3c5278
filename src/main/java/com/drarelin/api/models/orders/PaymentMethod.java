/*
 * Holds an order's payment method id, title and paid value.
 */
package com.drarelin.api.models.orders;

public class PaymentMethod
{
    public String method_id;
    public String method_title;
    public String paid;
}

package com.drarelin.api.models;

/**
 * The shop's settings the app keeps: its currency symbol.
 */
public class Meta extends BaseResponse {
    public String currency_format;
}

package com.drarelin.api.models;

/**
 * The reply to registering a push token: nothing but its error, if any.
 */
public class GCMResponse extends BaseResponse {
}

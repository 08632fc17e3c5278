package com.drarelin.api.models;

import java.util.Map;

/**
 * The error part every reply of the shop shares, read the same way by every screen.
 *
 * A reply that failed carries "error": an object of error code to readable message, sent with
 * HTTP 200 like any other reply (the screens read the body of every reply), for example
 * {"error": {"empty_cart": "Cart is empty"}}. A reply without "error", or with an empty one,
 * succeeded and carries its own fields instead.
 *
 * Codes the screens read:
 * "1003" (AUTH_ERROR): the shop refused the app's api_key/api_secret (hasAuthError);
 * "empty_cart", "invalid_coupon": the cart screen's keys (hasError).
 * A refused user_auth_key/user_auth_secret is matched by its message, "User Key is invalid"
 * (R.string.key_invalid), under the code "invalid_user_key".
 */
public class BaseResponse {

    public static final String AUTH_ERROR = "1003";

    public Map<String, String> error;

    public boolean hasError() {
        return error != null && !error.isEmpty();
    }

    public boolean hasAuthError() {
        return hasError(AUTH_ERROR);
    }

    public boolean hasError(String key) {
        return error != null && error.containsKey(key);
    }

    /**
     * The messages of all errors, one per line, in the order sent; "" when there is none.
     */
    public String getReadableError() {
        StringBuilder builder = new StringBuilder();
        if (error != null) {
            for (String message : error.values()) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(message);
            }
        }
        return builder.toString();
    }
}

/*
 * Checks the error helpers of reply models on JSON parsed by Gson: no error, an error keyed by a
 * code, and several errors at once.
 */
package com.drarelin.api.models;

import com.drarelin.api.models.cart.Cart;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How the screens read a reply's error, on the shapes the shop sends (read with Gson, as the
 * client reads them).
 */
public class BaseResponseTest {

    private static Cart.CartResponse cart(String json) {
        // A fresh Gson per call, with no custom adapters.
        return new Gson().fromJson(json, Cart.CartResponse.class);
    }

    @Test
    public void replyWithoutErrorHasNone() {
        // A missing error member and an empty error object must both read as no error.
        for (String json : new String[]{"{\"cart\":[]}", "{\"cart\":[],\"error\":{}}"}) {
            Cart.CartResponse reply = cart(json);
            assertFalse(reply.hasError());
            assertFalse(reply.hasAuthError());
            assertFalse(reply.hasError("empty_cart"));
            assertEquals("", reply.getReadableError());
        }
    }

    @Test
    public void refusedAppKeyIsTheAuthError() {
        // The same checks hold on a second reply type, WidgetList.
        WidgetList reply = new Gson().fromJson("{\"error\":{\"1003\":\"Invalid API key\"}}", WidgetList.class);
        assertTrue(reply.hasError());
        assertTrue(reply.hasAuthError());
        assertEquals("Invalid API key", reply.getReadableError());
    }

    @Test
    public void errorCodesAreReadByKeyAndMessagesAsText() {
        Cart.CartResponse empty = cart("{\"error\":{\"empty_cart\":\"Cart is empty\"}}");
        // hasError with a code matches the error object's key, not its message.
        assertTrue(empty.hasError("empty_cart"));
        assertFalse(empty.hasError("invalid_coupon"));
        assertFalse(empty.hasAuthError());
        assertEquals("Cart is empty", empty.getReadableError());

        Cart.CartResponse two = cart("{\"error\":{\"invalid_user_key\":\"User Key is invalid\","
                + "\"invalid_coupon\":\"Coupon does not exist\"}}");
        // Two messages are joined with a newline, in the order the JSON lists them.
        assertEquals("User Key is invalid\nCoupon does not exist", two.getReadableError());
    }
}

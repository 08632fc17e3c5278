/*
 * Exercises CartActivity under Robolectric against ShopServer. Each test resets the server and app
 * statics, signs a user in, opens the screen and polls until the list or a message matches what
 * the server reports. It then checks the views against a fresh GetCart reply read straight from
 * the API. The helpers open, rows, row and text find list rows and labels through the shared
 * activity and list fields, so open (or an equivalent build) must run before them. post builds
 * form bodies, and progressShown and leave cover the error and closed-screen cases.
 */
package com.drarelin.woocommerce.Activities;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarelin.api.models.UserModel;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drarelin.woocommerce.Screens.shop;
import static org.robolectric.Shadows.shadowOf;

/**
 * CartActivity against the stand-in shop: the cart shown, quantities, coupons and checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CartActivityTest {

    /**
     * Screen under test, set by open or rebuilt directly by tests that need a different start.
     */
    private CartActivity activity;
    /**
     * The cart ListView, taken from the activity by open; row and rows read it, so it is stale
     * once activity is rebuilt without open.
     */
    private ListView list;

    /**
     * Runs before every test, so each starts with the server's initial carts and coupons and no
     * user or statics left from an earlier test.
     */
    @Before
    public void setUp() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
        // MainActivity keeps the shop's currency format at start.
        SettingsRecord.UpdateCurrency("$");
    }

    /**
     * Waits for two things: the unwrapped adapter must hold exactly items rows, and the list must
     * lay out more children than that, counting its extra header or footer view. For example,
     * open(2) returns once two cart rows are present and at least three children are attached.
     */
    private void open(int items) throws Exception {
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.list);
        Screens.until(items + " rows", () -> rows() == items && list.getChildCount() > items);
    }

    /**
     * The adapter is a HeaderViewListAdapter, so its own count would include header and footer
     * views; unwrapping it counts only cart items.
     */
    private int rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Searches only children that are laid out. Header or footer children have no item_title and
     * are skipped by the null check; a missing title fails the test with its name.
     */
    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pairs consecutive arguments as key and value. For example, post("product_id", "102",
     * "quantity", "1") gives {product_id=102, quantity=1}; an odd count makes the last key index
     * past the array.
     */
    private static HashMap<String, String> post(String... keysAndValues) {
        HashMap<String, String> post = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) post.put(keysAndValues[i], keysAndValues[i + 1]);
        return post;
    }

    /**
     * Treats the most recent dialog as the screen's progress dialog; the waits below use its
     * closing as the sign that a request finished.
     */
    private static boolean progressShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Backs out of the screen before its replies are handled, then lets them arrive. */
    private static void leave(ActivityController<CartActivity> controller) throws Exception {
        // The activity is finished and destroyed while its requests may still be pending. The
        // sleep and idle then let those replies run against the dead screen, and the test passes
        // only if nothing throws.
        controller.get().finish();
        controller.pause().stop().destroy();
        Thread.sleep(500);
        Screens.idle(100);
    }

    /**
     * Expected strings come from the server's own cart, so the test follows whatever data it
     * holds. The row total is a float product: price "18.00" with quantity 2 gives 18.0f * 2 =
     * 36.0, shown as "$36.0".
     */
    @Test
    public void cartShowsItemsAndTotals() throws Exception {
        Screens.signIn("carl", "carl123");
        Cart.CartResponse cart = shop().GetCart().execute().body();
        open(2);

        assertEquals("$" + cart.total, text(R.id.tv_subtotal));
        assertEquals("$" + cart.order_total, text(R.id.tv_shipordertotal));
        for (Cart.Item item : cart.cart) {
            View row = row(item.product_title);
            assertEquals("$" + item.product_price, ((TextView) row.findViewById(R.id.item_price)).getText().toString());
            assertEquals("$" + Float.valueOf(item.product_price) * item.quantity,
                    ((TextView) row.findViewById(R.id.total_price)).getText().toString());
        }
    }

    /**
     * Each step waits for the row's quantity label, then confirms the server holds the same count;
     * the label is a float, so 2 becomes "3.0" after plus.
     */
    @Test
    public void plusMinusAndRemoveFollowTheShop() throws Exception {
        Screens.signIn("carl", "carl123");
        open(2);
        Cart.Item one = shop().GetCart().execute().body().cart.get(0);
        String title = one.product_title;
        int before = (int) one.quantity;

        row(title).findViewById(R.id.btn_add).performClick();
        Screens.until("plus", () -> ((TextView) row(title).findViewById(R.id.tv_price_viewi)).getText().toString().equals((before + 1) + ".0"));
        assertEquals(before + 1, (int) shop().GetCart().execute().body().cart.get(0).quantity);
        // Once the count has risen, the minus button must be visible on the row.
        assertEquals(View.VISIBLE, row(title).findViewById(R.id.btn_minus).getVisibility());

        row(title).findViewById(R.id.btn_minus).performClick();
        Screens.until("minus", () -> ((TextView) row(title).findViewById(R.id.tv_price_viewi)).getText().toString().equals(before + ".0"));
        assertEquals(before, (int) shop().GetCart().execute().body().cart.get(0).quantity);

        // Removing one of the two items must leave one row and a subtotal equal to the server's
        // new total.
        row(title).findViewById(R.id.removeBtn).performClick();
        Screens.until("removed", () -> rows() == 1);
        Cart.CartResponse left = shop().GetCart().execute().body();
        assertEquals(1, left.cart.size());
        assertEquals("$" + left.total, text(R.id.tv_subtotal));

        // Removing the last remaining item must switch the screen to its empty-cart message.
        list.getChildAt(0).findViewById(R.id.removeBtn).performClick();
        Screens.until("empty", () -> Screens.shows(activity, activity.getString(R.string.no_items_cart)));
    }

    @Test
    public void couponAppliedThenRemovedAndUnknownCouponRefused() throws Exception {
        Screens.signIn("carl", "carl123");
        open(2);
        // The order total before any coupon, kept to prove that removing the coupon restores it
        // exactly.
        String total = text(R.id.tv_shipordertotal);
        LinearLayout applied = (LinearLayout) activity.findViewById(R.id.ll_couponsapplied);

        ((EditText) activity.findViewById(R.id.et_coupon)).setText("SAVE10");
        activity.findViewById(R.id.btn_coupon).performClick();
        // An applied coupon appears as one child in ll_couponsapplied, named as in the server's
        // coupon_discounted list, and it must change the order total.
        Screens.until("applied", () -> applied.getChildCount() == 1);
        Cart.CartResponse cart = shop().GetCart().execute().body();
        assertEquals(1, cart.coupon_discounted.size());
        assertEquals(cart.coupon_discounted.get(0).coupon,
                ((TextView) applied.getChildAt(0).findViewById(R.id.tv_couponname)).getText().toString());
        assertFalse(total.equals(text(R.id.tv_shipordertotal)));

        // Removal is done from the applied coupon's own remove button; the screen then shows its
        // no-coupons text and an empty container.
        applied.getChildAt(0).findViewById(R.id.ib_couponremove).performClick();
        Screens.until("removed", () -> text(R.id.tv_couponcheck).equals(activity.getString(R.string.no_coupons_applied)));
        assertEquals(0, applied.getChildCount());
        assertTrue(shop().GetCart().execute().body().coupon_discounted.isEmpty());
        assertEquals(total, text(R.id.tv_shipordertotal));

        ((EditText) activity.findViewById(R.id.et_coupon)).setText("NOSUCHCODE");
        activity.findViewById(R.id.btn_coupon).performClick();
        Screens.until("refused", () -> Screens.shows(activity, activity.getString(R.string.invalid_coupon_code)));
    }

    /**
     * With a filled cart, checkout starts WizCheckout and finishes the cart screen.
     */
    @Test
    public void checkoutFromAFilledCartOpensTheWizard() throws Exception {
        Screens.signIn("carl", "carl123");
        open(2);
        activity.findViewById(R.id.btn_checkout).performClick();

        assertEquals(WizCheckout.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * This user's cart starts empty, so open cannot be used because it waits for rows; checkout
     * must show cart_empty and start nothing.
     */
    @Test
    public void checkoutFromAnEmptyCartDoesNot() throws Exception {
        Screens.signIn("nora", "nora123");
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        Screens.until("empty", () -> Screens.shows(activity, activity.getString(R.string.no_items_cart)));
        activity.findViewById(R.id.btn_checkout).performClick();

        Screens.until("refused", () -> Screens.shows(activity, activity.getString(R.string.cart_empty)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * After this item is added, the server's cart reports can_proceed false. The test asserts that
     * first, then expects its error_message on screen and no next activity.
     */
    @Test
    public void checkoutTheShopRefusesShowsItsMessage() throws Exception {
        Screens.signIn("nora", "nora123");
        HashMap<String, String> post = new HashMap<>();
        post.put("product_id", "301");
        post.put("quantity", "1");
        shop().AddToCart(post).execute();
        Cart.CartResponse cart = shop().GetCart().execute().body();
        assertFalse(cart.can_proceed);
        open(1);
        activity.findViewById(R.id.btn_checkout).performClick();

        Screens.until("refused", () -> Screens.shows(activity, cart.error_message));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A saved user whose key and secret the server rejects: loading the cart must clear the login,
     * start LoginActivity and finish the screen.
     */
    @Test
    public void aRefusedUserKeyLogsOutAndOpensSignIn() throws Exception {
        UserModel stale = new UserModel();
        stale.id = "2";
        stale.auth_key = "uk_stale";
        stale.auth_secret = "us_stale";
        SettingsRecord.SaveUser(stale);
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();

        Screens.until("signed out", activity::isFinishing);
        assertFalse(SettingsRecord.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A fresh account holds one item with variation attributes and one without. After the first is
     * removed, the row view reused for the second must show no attribute lines. A child count of 2
     * means one item row plus the extra list child.
     */
    @Test
    public void recycledRowsShowTheirOwnItemsOptions() throws Exception {
        Screens.signUpFresh();
        shop().AddToCart(post("product_id", "101", "variation_id", "1011", "quantity", "1")).execute();
        shop().AddToCart(post("product_id", "102", "quantity", "1")).execute();
        open(2);
        assertEquals("Color : Red\nSize : Small\n", Screens.texts(row("Hoodie").findViewById(R.id.linearLayoutAttrs)));

        row("Hoodie").findViewById(R.id.removeBtn).performClick();
        Screens.until("removed", () -> rows() == 1 && list.getChildCount() == 2);
        assertEquals("", Screens.texts(row("Hoodie with Logo").findViewById(R.id.linearLayoutAttrs)));
    }

    /**
     * The coupon is applied through the API before opening, so a remove button exists. Then
     * quantity and coupon endpoints are made to answer 500.
     */
    @Test
    public void httpErrorsFromTheShopLeaveTheCartAsItWas() throws Exception {
        Screens.signIn("carl", "carl123");
        shop().ApplyCoupon(post("coupon_code", "SAVE10")).execute();
        open(2);
        String total = text(R.id.tv_shipordertotal);
        View beanie = row("Beanie");
        ShopServer.fail("/cart/update_quantity", 500);
        ShopServer.fail("/cart/coupon/add", 500);
        ShopServer.fail("/cart/coupon/remove", 500);

        beanie.findViewById(R.id.btn_add).performClick();
        // Each action only waits for its progress dialog to close, then the next starts; the row,
        // coupon list and total are checked all at once afterwards.
        Screens.until("plus refused", () -> !progressShown());
        beanie.findViewById(R.id.btn_minus).performClick();
        Screens.until("minus refused", () -> !progressShown());
        activity.findViewById(R.id.btn_coupon).performClick();
        // A refused apply must also restore the coupon button's label to apply.
        Screens.until("coupon refused", () -> !progressShown() && text(R.id.btn_coupon).equals(activity.getString(R.string.apply)));
        LinearLayout applied = (LinearLayout) activity.findViewById(R.id.ll_couponsapplied);
        applied.getChildAt(0).findViewById(R.id.ib_couponremove).performClick();
        Screens.until("removal refused", () -> !progressShown());
        // The quantity label must still read 2.0 after the refused plus and minus.
        assertEquals("2.0", ((TextView) beanie.findViewById(R.id.tv_price_viewi)).getText().toString());
        assertEquals(1, applied.getChildCount());
        assertEquals(total, text(R.id.tv_shipordertotal));

        // A fresh screen whose cart request itself answers 500 must still close its progress
        // dialog.
        ShopServer.fail("/cart", 500);
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        Screens.until("cart refused", () -> !progressShown());
    }

    /**
     * The first screen is left right after resume, before its cart loads. The second fires a
     * quantity change, a coupon apply and a coupon removal, then leaves before their replies.
     */
    @Test
    public void repliesReachingAClosedCartAreIgnored() throws Exception {
        Screens.signIn("carl", "carl123");
        shop().ApplyCoupon(post("coupon_code", "SAVE10")).execute();
        leave(Robolectric.buildActivity(CartActivity.class).create().start().resume());

        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.list);
        Screens.until("2 rows", () -> rows() == 2 && list.getChildCount() > 2);
        row("Beanie").findViewById(R.id.btn_add).performClick();
        activity.findViewById(R.id.btn_coupon).performClick();
        ((LinearLayout) activity.findViewById(R.id.ll_couponsapplied)).getChildAt(0).findViewById(R.id.ib_couponremove).performClick();
        leave(controller);
    }
}

/*
 * Walks the checkout wizard step by step from a cart that holds one unit of product 102, bought by
 * a freshly signed-up customer. step() reads the current child fragment inside the wizard's step
 * container. Fields are found by tag in the window, and their chosen values are read back from
 * FieldGenerator.mDataCollection. That static map and the static Settings flags outlive a test, so
 * setup clears the one and @After restores the other. The cases cover a full checkout that creates
 * a real order on the shop. They also cover a refused checkout, endpoints that fail, and replies
 * that arrive after their step or screen is gone.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarelin.api.models.CheckoutField;
import com.drarelin.api.models.Order;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.Fragments.wizard.BillingAddressFragment;
import com.drarelin.woocommerce.Fragments.wizard.PaymentGatewaysFragment;
import com.drarelin.woocommerce.Fragments.wizard.ReviewFragment;
import com.drarelin.woocommerce.Fragments.wizard.ShippingAddressFragment;
import com.drarelin.woocommerce.Fragments.wizard.ShippingMethodsFragment;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import fr.ganfra.materialspinner.MaterialSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout wizard from a filled cart against the stand-in shop, step by step.
 */
@RunWith(RobolectricTestRunner.class)
public class WizCheckoutTest {

    /**
     * Set by start(); each test that uses the activity calls start() first.
     */
    WizCheckout activity;

    /**
     * The cart must be filled before start() builds the wizard, and the sign-up must come after
     * the shop reset, because the reset would otherwise wipe the new customer.
     */
    @Before
    public void shop() throws Exception {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
        FieldGenerator.mDataCollection.clear();
        Screens.signUpFresh();
        HashMap<String, String> add = new HashMap<>();
        add.put("product_id", "102");
        add.put("quantity", "1");
        // execute() runs the add-to-cart request synchronously, so the cart is filled before the
        // test body begins.
        Screens.shop().AddToCart(add).execute();
    }

    private void start() {
        activity = Robolectric.buildActivity(WizCheckout.class).setup().get();
    }

    /**
     * Several tests switch these static flags off to skip wizard steps; putting them back to true
     * keeps later tests on the full flow.
     */
    @After
    public void flows() {
        Settings.DISPLAY_SHIPPING_METHODS = true;
        Settings.DISPLAY_SHIP_DIFFERENT_ADDR = true;
    }

    /**
     * Two fragment managers deep: the wizard fragment in the activity, then the step fragment in
     * that wizard's child manager.
     */
    private Fragment step() {
        Fragment wizard = activity.getSupportFragmentManager().findFragmentById(R.id.wizard_fragment);
        return wizard.getChildFragmentManager().findFragmentById(R.id.step_container);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T field(String tag) {
        return (T) activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private void type(String tag, String text) {
        ((TextView) field(tag)).setText(text);
    }

    /**
     * The spinner position is the option index plus one. For example, choose("billing_country", 1,
     * "CA") selects position 2 and then waits until mDataCollection records "CA" under
     * billing_country.
     */
    private void choose(final String tag, int position, final String value) {
        ((MaterialSpinner) field(tag)).setSelection(position + 1);
        Screens.until(tag + " " + value, () -> value.equals(FieldGenerator.mDataCollection.get(tag)));
    }

    private void next() {
        activity.findViewById(R.id.wizard_next_button).performClick();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets a reply already on its way arrive and be handled. */
    private static void replies() throws Exception {
        Thread.sleep(500);
        Screens.idle(100);
    }

    @Test
    public void wholeCheckoutFromAFilledCartOpensThePaymentPage() throws Exception {
        start();
        Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
        type("billing_first_name", "Ann");
        type("billing_last_name", "Lee");
        type("billing_address_1", "1 Bay St");
        type("billing_city", "Toronto");
        type("billing_postcode", "M5J 2N8");
        type("billing_phone", "4165550100");
        type("billing_email", "ann@example.com");
        // Waits for the default billing_state "CA" before touching the country, so the later
        // checks on the state can't be confused with the default's arrival.
        Screens.until("the default state", () -> "CA".equals(FieldGenerator.mDataCollection.get("billing_state")));
        choose("billing_country", 1, "CA");
        // Choosing the country "CA" reloads the state list, and the state then reads "BC". The
        // spinner adapter holds 4 entries for this country.
        Screens.until("Canada's states", () -> "BC".equals(FieldGenerator.mDataCollection.get("billing_state")));
        assertEquals(4, ((MaterialSpinner) field("billing_state")).getAdapter().getCount());
        choose("billing_state", 1, "ON");
        // At this point the billing step holds every typed field, and its state is "ON".
        next();

        // Checking cb_ship makes the shipping address differ from billing. The shipping country is
        // left at its default, so only the state is chosen.
        Screens.until("shipping fields", () -> step() instanceof ShippingAddressFragment && field("shipping_postcode") != null);
        ((CheckBox) activity.findViewById(R.id.cb_ship)).setChecked(true);
        type("shipping_first_name", "Bob");
        type("shipping_last_name", "Ray");
        type("shipping_address_1", "5 Elm St");
        type("shipping_city", "Albany");
        type("shipping_postcode", "12207");
        Screens.until("the default state", () -> "CA".equals(FieldGenerator.mDataCollection.get("shipping_state")));
        choose("shipping_state", 1, "NY");
        next();

        // flat_rate:1 is the tag of a shipping method radio button; clicking it selects that
        // method for the order.
        Screens.until("shipping methods", () -> step() instanceof ShippingMethodsFragment && field("flat_rate:1") != null);
        ((RadioButton) field("flat_rate:1")).performClick();
        next();

        // The review waits for the total to be filled, then pins the subtotal at 5.00 and the
        // total at 50.00, both prefixed with the app's currency sign.
        Screens.until("review totals", () -> step() instanceof ReviewFragment && text(R.id.tv_total).getText().length() > 0);
        assertEquals(Utils.getCurrency() + "5.00", text(R.id.tv_stotal).getText().toString());
        assertEquals(Utils.getCurrency() + "50.00", text(R.id.tv_total).getText().toString());
        // Each address is shown as name, street, city, state and postcode on separate lines;
        // startsWith allows further lines after the postcode.
        assertTrue(text(R.id.tv_billingaddress).getText().toString().startsWith("Ann Lee\n1 Bay St\nToronto\nON\nM5J 2N8"));
        assertTrue(text(R.id.tv_shippingaddress).getText().toString().startsWith("Bob Ray\n5 Elm St\nAlbany\nNY\n12207"));
        // the terms must be accepted before Next moves on
        assertFalse(activity.findViewById(R.id.wizard_next_button).isEnabled());
        // With the terms unchecked, pressing Next leaves the wizard on the review step.
        next();
        Screens.idle(100);
        assertTrue(step() instanceof ReviewFragment);
        ((CheckBox) activity.findViewById(R.id.cb_terms)).setChecked(true);
        next();

        Screens.until("gateways", () -> step() instanceof PaymentGatewaysFragment && field("paypal") != null);
        // On the gateway step the Next button's label reads the checkout string.
        assertEquals(activity.getString(R.string.checkout), text(R.id.wizard_next_button).getText().toString());
        ((RadioButton) field("paypal")).performClick();
        next();

        // The checkout ends by starting PaymentsActivity with the new order's id, and its url must
        // point at that order's pay page. The order is then fetched from the shop to confirm both
        // states, the paypal method and the 50.0 total.
        Screens.until("the payment page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentsActivity.class.getName(), payment.getComponent().getClassName());
        String orderId = payment.getStringExtra("order_id");
        assertTrue(payment.getStringExtra("url").contains("checkout/order-pay/" + orderId + "/"));
        assertTrue(activity.isFinishing());
        Order order = Screens.shop().OrderDetail(orderId).execute().body().order;
        assertEquals("Ann", order.billing_address.first_name);
        assertEquals("ON", order.billing_address.state);
        assertEquals("NY", order.shipping_address.state);
        assertEquals("paypal", order.payment_details.method_id);
        assertEquals(50.0, Double.parseDouble(order.total), 0.001);
    }

    @Test
    public void aCheckoutTheShopRefusesShowsItsMessage() throws Exception {
        // With both flags off the wizard goes straight from billing to review. Billing is left
        // empty, so the shop refuses the order. Its message is shown, no screen is started, and
        // the up target stays CartActivity.
        Settings.DISPLAY_SHIPPING_METHODS = false;
        Settings.DISPLAY_SHIP_DIFFERENT_ADDR = false;
        start();
        Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
        next();
        Screens.until("review totals", () -> step() instanceof ReviewFragment && text(R.id.tv_total).getText().length() > 0);
        ((CheckBox) activity.findViewById(R.id.cb_terms)).setChecked(true);
        next();
        Screens.until("gateways", () -> step() instanceof PaymentGatewaysFragment && field("cod") != null);
        ((RadioButton) field("cod")).performClick();
        next();

        Screens.until("the shop's message", () -> Screens.texts(activity.getWindow().getDecorView()).contains("Billing First name is a required field."));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(CartActivity.class.getName(), Screens.up(activity));
    }

    @Test
    public void countriesOrPaymentTheShopCannotSendShowAnErrorInsteadOfLoading() throws Exception {
        // Each pair is a path and a status passed to ShopServer.fail. Both the shipping-country
        // request and the payment request are tried with 500 and with 0.
        String[][] failures = {{"/payment/shipping_country", "500"}, {"/payment/shipping_country", "0"},
                {"/payment", "500"}, {"/payment", "0"}};
        // Each round resets the shop, signs up again and builds a new wizard. It then waits until
        // the loader is hidden and the error string is shown.
        for (String[] failure : failures) {
            ShopServer.reset();
            Screens.signUpFresh();
            ShopServer.fail(failure[0], Integer.parseInt(failure[1]));
            start();
            Screens.until(failure[0] + " " + failure[1], () -> !shown(R.id.rr_loader) && Screens.shows(activity, StringList.getErrorString()));
        }
    }

    @Test
    public void paymentDataReachingAClosedCheckoutIsIgnored() throws Exception {
        // The activity is destroyed without ever resuming. The two waits let any reply already
        // sent arrive afterwards; the test passes as long as nothing throws.
        Robolectric.buildActivity(WizCheckout.class).create().start().stop().destroy();
        replies();
        replies();
    }

    @Test
    public void aReviewWhoseCartCannotLoadShowsAnError() throws Exception {
        Settings.DISPLAY_SHIPPING_METHODS = false;
        Settings.DISPLAY_SHIP_DIFFERENT_ADDR = false;
        // With the cart failing, the review step must hide its loader and show the error instead
        // of totals.
        ShopServer.fail("/cart", 500);
        start();
        Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
        next();
        Screens.until("the review's error", () -> step() instanceof ReviewFragment && !shown(R.id.rr_loaderq) && Screens.shows(activity, StringList.getErrorString()));
        // After the pause, the failure on /cart switches to status 0. Going back to billing and
        // forward again must show the same error, and the total must stay empty.
        Screens.idle(4000);
        ShopServer.fail("/cart", 0);
        activity.findViewById(R.id.wizard_previous_button).performClick();
        Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
        next();
        Screens.until("the review's error", () -> step() instanceof ReviewFragment && !shown(R.id.rr_loaderq) && Screens.shows(activity, StringList.getErrorString()));
        assertEquals("", text(R.id.tv_total).getText().toString());
    }

    @Test
    public void checkoutFieldsTheShopCannotSendLeaveTheStepsWorking() throws Exception {
        Settings.DISPLAY_SHIPPING_METHODS = false;
        // Shipping methods are off but the shipping address step stays. Both address steps show
        // the error when the checkout fields fail, yet Next still advances each time.
        ShopServer.fail("/payment/checkout_fields", 500);
        start();
        Screens.until("the billing step's error", () -> step() instanceof BillingAddressFragment && Screens.shows(activity, StringList.getErrorString()));
        Screens.idle(4000);
        next();
        Screens.until("the shipping step's error", () -> step() instanceof ShippingAddressFragment && Screens.shows(activity, StringList.getErrorString()));
        next();
        Screens.until("review totals", () -> step() instanceof ReviewFragment && text(R.id.tv_total).getText().length() > 0);
        // Waiting on any late reply after reaching the review must not move the wizard off it.
        replies();
        assertTrue(step() instanceof ReviewFragment);
    }

    @Test
    public void shippingMethodsThatCannotBeOfferedHideTheLoader() throws Exception {
        Settings.DISPLAY_SHIP_DIFFERENT_ADDR = false;
        start();
        Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
        // the shop has no shipping zone for Australia
        choose("billing_country", 2, "AU");
        next();
        Screens.until("no methods", () -> step() instanceof ShippingMethodsFragment && !shown(R.id.rr_loader) && shown(R.id.rr_nomethods));

        // For each failing status on calculate_shipping, the test goes back to billing and forward
        // again. The loader must then be hidden and at least one more toast shown than before.
        for (int status : new int[]{500, 0}) {
            ShopServer.fail("/cart/calculate_shipping", status);
            int toasts = ShadowToast.shownToastCount();
            activity.findViewById(R.id.wizard_previous_button).performClick();
            Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
            next();
            Screens.until("the error " + status, () -> step() instanceof ShippingMethodsFragment && !shown(R.id.rr_loader) && ShadowToast.shownToastCount() > toasts);
        }
    }

    @Test
    public void shippingMethodsReachingAStepLeftAlreadyAreIgnored() throws Exception {
        Settings.DISPLAY_SHIP_DIFFERENT_ADDR = false;
        // The shipping calculation fails with status 0 while the test leaves the methods step at
        // once. After the reply window the wizard must still be on billing.
        ShopServer.fail("/cart/calculate_shipping", 0);
        start();
        Screens.until("billing fields", () -> step() instanceof BillingAddressFragment && field("billing_email") != null);
        next();
        activity.findViewById(R.id.wizard_previous_button).performClick();
        replies();
        assertTrue(step() instanceof BillingAddressFragment);
    }

    @Test
    public void eachStateFieldReselectsItsOwnDefaultState() throws Exception {
        start();
        Screens.until("the default state", () -> "CA".equals(FieldGenerator.mDataCollection.get("billing_state")));
        // the shipping step's state field, with another default
        CheckoutField.Item shippingState = new CheckoutField.Item();
        shippingState.id = "shipping_state";
        shippingState.type = "state";
        shippingState.label = "State";
        shippingState.default_value = "NY";
        shippingState.options = FieldGenerator.mCountry.countries;
        FieldGenerator.getField(activity, shippingState);

        // Switching the billing country to "CA" and then to "US" must bring billing_state back to
        // "CA", the billing field's own default, and not to the shipping field's "NY".
        choose("billing_country", 1, "CA");
        Screens.until("Canada's states", () -> "BC".equals(FieldGenerator.mDataCollection.get("billing_state")));
        choose("billing_country", 0, "US");
        Screens.until("a US state", () -> !"BC".equals(FieldGenerator.mDataCollection.get("billing_state")));
        assertEquals("CA", FieldGenerator.mDataCollection.get("billing_state"));
    }
}

/*
 * Shows the final review step before payment. onCreate starts two requests: the cart with the
 * chosen shipping methods in Methodhash, handled by Shiplistener to fill the totals, and the
 * "order" checkout fields, which Fieldlistener appends to LL_Container. onCreateView wires up the
 * views those callbacks use. It builds the billing and shipping summaries from
 * FieldGenerator.mDataCollection through getAddressOf, and shows a terms checkbox when termable is
 * 1. The step counts as completed once the cart loads if no terms apply, and otherwise follows the
 * checkbox.
 */
package com.drarelin.woocommerce.Fragments.wizard;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.CheckoutField;
import com.drarelin.api.models.UserModel;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ReviewFragment extends WizardStep {
    GridLayout GV_Variations;
    CheckBox CB_termsandconditions;
    LinearLayout LL_Container;
    /**
     * Shared through the wizard context; 1 means the user chose a separate shipping address.
     */
    @ContextVariable
    int ship_diff;
    /**
     * 1 makes the terms checkbox appear and gates completion on it, while any other value
     * completes the step as soon as the cart loads.
     */
    @ContextVariable
    int termable;
    /**
     * Inserted as the href of the terms link in the checkbox label.
     */
    @ContextVariable
    String termLink;
    @ContextVariable
    Map<String, String> Methodhash = new HashMap<>();
    RelativeLayout RR_Loader;
    TextView tv_carttotal, tv_shipping, tv_discount, tv_total, tv_billingaddress, tv_shippingaddress;
    private UserModel user;

    public ReviewFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests start before onCreateView runs; their callbacks use views that
        // onCreateView assigns.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).GetCart(Methodhash).enqueue(new Shiplistener());
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).checkout_field("order").enqueue(new Fieldlistener());


    }

    @Override
    public void onExit(int exitCode) {
        switch (exitCode) {
            case WizardStep.EXIT_NEXT:
                bindDataFields();
                break;
            case WizardStep.EXIT_PREVIOUS:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.wiz_review, container, false);
        CB_termsandconditions = (CheckBox) rootView.findViewById(R.id.cb_terms);
        GV_Variations = (GridLayout) rootView.findViewById(R.id.gv_variations);
        RR_Loader = (RelativeLayout) rootView.findViewById(R.id.rr_loaderq);
        // Keeps the loader overlay drawn above its siblings until the cart response hides it.
        RR_Loader.bringToFront();
        LL_Container = (LinearLayout) rootView.findViewById(R.id.lv_checkoutfieldcontainer);
        tv_carttotal = (TextView) rootView.findViewById(R.id.tv_ctotal);
        tv_shipping = (TextView) rootView.findViewById(R.id.tv_stotal);
        tv_discount = (TextView) rootView.findViewById(R.id.tv_d);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        tv_billingaddress = (TextView) rootView.findViewById(R.id.tv_billingaddress);
        tv_shippingaddress = (TextView) rootView.findViewById(R.id.tv_shippingaddress);

        if (termable == 1) {
            CB_termsandconditions.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the anchor into a link, and LinkMovementMethod makes that link
            // respond to taps inside the checkbox text.
            CB_termsandconditions.setText(Html.fromHtml("I Accept <a href=\"" + termLink + "\">Terms and Conditions</a>"));
            CB_termsandconditions.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            CB_termsandconditions.setVisibility(View.GONE);
        }
        tv_billingaddress.setText(getBillingAddress());
        tv_shippingaddress.setText(getShippingAddress());
        // The text set just above is replaced here, so without a separate shipping address the
        // shipping panel shows the billing fields.
        if (ship_diff == 1) {
            tv_shippingaddress.setText(getShippingAddress());
        } else {
            tv_shippingaddress.setText(getBillingAddressShip());
        }
        CB_termsandconditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notifyCompleted();
                } else {
                    notifyIncomplete();
                }

            }
        });
        return rootView;
    }

    private void bindDataFields() {
    }


    /**
     * Adds up the discount of every coupon as a float, so coupons of 2.5 and 1.25 give "3.75", and
     * an empty list gives "0.0", which the caller parses back to a double.
     */
    public String getDiscount(List<Cart.coupons> coupons) {
        float sum = (float) 0.0;
        for (Cart.coupons C : coupons) {
            sum += C.discount;
        }
        return String.valueOf(sum);
    }

    public String getShippingAddress() {
        return getAddressOf("shipping");
    }

    public String getBillingAddress() {
        return getAddressOf("billing");
    }

    public String getBillingAddressShip() {
        return getAddressOf("billing");
    }

    /**
     * Collects the entries of the shared collection whose key contains type and sorts them by
     * substring checks in the order below, so the first match wins. With type "billing",
     * "billing_first_name" fills the first name and "billing_address_1" fills the first address
     * line. Keys matching no check are appended at the end in the map's iteration order.
     */
    public String getAddressOf(String type) {
        String address = "";
        String bfirstName = "", blastName = "", bcompanyName = "", baddress1 = "", baddress2 = "", btown = "", bcity = "", bstate = "", bpostcode = "", bcountry = "", bemail = "", bphone = "";
        for (Map.Entry<String, String> entry : FieldGenerator.mDataCollection.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.contains(type)) {
                if (key.contains("first_name")) {
                    bfirstName = value;
                    continue;
                }
                if (key.contains("last_name")) {
                    blastName = value;
                    continue;
                }
                if (key.contains("company")) {
                    bcompanyName = value;
                    continue;
                }
                if (key.contains("address_1")) {
                    baddress1 = value;
                    continue;
                }
                if (key.contains("address_2")) {
                    baddress2 = value;
                    continue;
                }
                if (key.contains("city")) {
                    bcity = value;
                    continue;
                }
                if (key.contains("town")) {
                    btown = value;
                    continue;
                }
                if (key.contains("state")) {
                    bstate = value;
                    continue;
                }
                if (key.contains("postcode")) {
                    bpostcode = value;
                    continue;
                }
                if (key.contains("country")) {
                    bcountry = value;
                    continue;
                }
                if (key.contains("email")) {
                    bemail = value;
                    continue;
                }
                if (key.contains("phone")) {
                    bphone = value;
                    continue;
                }
                // Any other field of this type is appended at the end
                address += value + "\n";
            }
        }
        // Each non-empty part gets its own trailing newline, so empty parts leave no blank lines.
        // The names and the postcode get no newline of their own, because the format line always
        // puts "\n" after them.
        if (!bcompanyName.equals("")) {
            bcompanyName += "\n";
        }
        if (!baddress1.equals("")) {
            baddress1 += "\n";
        }
        if (!baddress2.equals("")) {
            baddress2 += "\n";
        }
        if (!btown.equals("")) {
            btown += "\n";
        }
        if (!bcity.equals("")) {
            bcity += "\n";
        }
        if (!bstate.equals("")) {
            bstate += "\n";
        }
        if (!bcountry.equals("")) {
            bcountry += "\n";
        }
        if (!bemail.equals("")) {
            bemail += "\n";
        }
        if (!bphone.equals("")) {
            bphone += "\n";
        }
        // With no matching keys this gives " \n\n": a space between the empty names and two fixed
        // line breaks.
        address = bfirstName + " " + blastName + "\n" + bcompanyName + baddress1 + baddress2 + btown + bcity + bstate + bpostcode + "\n" + bcountry + bemail + bphone + address;

        return address;
    }

    private class Shiplistener implements Callback<Cart.CartResponse> {

        @Override
        public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
            if (response.body() == null) { onFailure(null); return; }
            Cart.CartResponse cartResponse = response.body();
            // When the shop reports an error, the loader stays visible and the totals stay hidden.
            if (!cartResponse.hasError()) {
                // Without terms to accept, loading the cart is enough to complete the step.
                if (termable != 1) {

                    notifyCompleted();
                }
                RR_Loader.setVisibility(View.GONE);
                GV_Variations.setVisibility(View.VISIBLE);
                // The default-locale formatter keeps at least 2 decimals and truncates instead of
                // rounding, so "12.5" shows as "12.50" and "12.3456" as "12.345", since the
                // default maximum is 3 digits; the separators follow the device locale.
                NumberFormat df = DecimalFormat.getInstance();
                df.setMinimumFractionDigits(2);
                df.setRoundingMode(RoundingMode.DOWN);
                tv_carttotal.setText(Utils.getCurrency() + df.format(Double.parseDouble(cartResponse.total)));

                if (cartResponse.shipping_fee != null) {
                    tv_shipping.setText(Utils.getCurrency() + df.format(Double.parseDouble(cartResponse.shipping_fee)));
                } else {
                    // A missing shipping fee is shown as a bare "0", without the two-decimal
                    // formatting.
                    tv_shipping.setText(Utils.getCurrency() + "0");
                }
                // The coupon sum goes from float to String to double before formatting and is
                // shown with a leading minus sign.
                tv_discount.setText("-" + Utils.getCurrency() + df.format(Double.parseDouble(getDiscount(cartResponse.coupon_discounted))));
                tv_total.setText(Utils.getCurrency() + df.format(Double.parseDouble(cartResponse.order_total)));
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) return;
            // Hides the loader on failure, but the totals grid stays hidden.
            RR_Loader.setVisibility(View.GONE);
            Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }

    private class Fieldlistener implements Callback<CheckoutField> {

        @Override
        public void onResponse(Response<CheckoutField> response, Retrofit retrofit) {
            CheckoutField checkoutField = response.body();
            if (checkoutField != null && !checkoutField.hasError()) {
                // Appends every returned item without checking what the container already holds;
                // onCreate, which starts this request, runs once for each fragment instance.
                for (CheckoutField.Item mItem : checkoutField.items) {
                    LL_Container.addView(FieldGenerator.getField(LL_Container.getContext(), mItem));
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {

        }
    }
}

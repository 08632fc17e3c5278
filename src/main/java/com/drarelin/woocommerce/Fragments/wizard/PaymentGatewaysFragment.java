/*
 * Shows the payment step and then submits the order. onCreateView makes one radio button per
 * gateway in the context-supplied Pgateways list. Picking a button stores the gateway id as
 * "payment_method" in the shared FieldGenerator.mDataCollection and marks the step completed.
 * Leaving forward adds the "terms" and "ship_to_different_address" flags, posts the whole
 * collection to the Checkout endpoint and, on success, hands the order id and redirect URL to
 * PaymentsActivity before finishing the wizard's activity.
 */
package com.drarelin.woocommerce.Fragments.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.CheckoutResponse;
import com.drarelin.api.models.Payment;
import com.drarelin.woocommerce.Activities.PaymentsActivity;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import java.util.List;

import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PaymentGatewaysFragment extends WizardStep {
    /**
     * Supplied through the wizard context by an earlier step; onCreateView iterates it directly to
     * build the radio group.
     */
    @ContextVariable
    List<Payment.gateway> Pgateways;
    RadioGroup rg_cont;
    /**
     * Shared with ShippingAddressFragment, where checking the "ship elsewhere" box sets it to 1.
     */
    @ContextVariable
    int ship_diff;

    public PaymentGatewaysFragment() {
        super();
    }

    @Override
    public void onExit(int exitCode) {
        switch (exitCode) {
            case WizardStep.EXIT_NEXT:
                // The order is submitted only when leaving forward; going back sends nothing.
                checkout();
                break;
            case WizardStep.EXIT_PREVIOUS:
                break;
        }
    }

    private void checkout() {
        // "terms" is always sent as "true" here; on the review step the acceptance checkbox, when
        // shown, is what lets the wizard advance.
        FieldGenerator.mDataCollection.put("terms", "true");

        // Only the value 1 sends "true"; 0 or any other value sends "false".
        if (ship_diff == 1) {
            FieldGenerator.mDataCollection.put("ship_to_different_address", "true");
        } else {
            FieldGenerator.mDataCollection.put("ship_to_different_address", "false");
        }

        // The request body is the shared collection, holding the billing, shipping and order
        // fields and payment_method that the earlier steps stored.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).Checkout(FieldGenerator.mDataCollection).enqueue(new Callback<CheckoutResponse>() {
            @Override
            public void onResponse(Response<CheckoutResponse> response, Retrofit retrofit) {
                final CheckoutResponse checkoutResponse = response.body();
                if (!checkoutResponse.hasError()) {
                    // An error-free response whose result is anything other than "success" gets
                    // the generic error text instead of the server's message.
                    if (checkoutResponse.result.equals("success")) {
                        Intent PI = new Intent(getActivity(), PaymentsActivity.class);
                        // Concatenating with "" turns order_id into a String extra whatever its
                        // declared type.
                        PI.putExtra("order_id", "" + checkoutResponse.order_id);
                        PI.putExtra("url", checkoutResponse.redirect);
                        startActivity(PI);
                        Toast.makeText(getActivity(), R.string.secure_payment, Toast.LENGTH_LONG).show();
                        // Closes the wizard's host activity so the user carries on in
                        // PaymentsActivity and cannot return to a form that has already been
                        // submitted.
                        getActivity().finish();
                    } else {
                        Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // When the response reports an error, the server's readable message is shown
                    // instead.
                    Snackbar.make(getView(), checkoutResponse.getReadableError(), Snackbar.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                Snackbar.make(getView(), getString(R.string.failed), Snackbar.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.wiz_paymentgateways, container, false);
        rg_cont = (RadioGroup) rootView.findViewById(R.id.rg_radiocont);
        // Numbers the buttons in order, so the first gateway gets id 0, the second 1, and so on;
        // the checked-change listener finds the button by this id.
        int i = 0;

        for (Payment.gateway g : Pgateways) {
            RadioButton rb = new RadioButton(getActivity());
            // Each gateway's description is added to the RadioGroup as a plain TextView straight
            // after its button.
            TextView tv = new TextView(getActivity());
            rb.setText(g.title);
            tv.setText(g.description);
            Log.e("tag", "inside loop desc = " + g.description);
            // The gateway id is kept in the tag, which the listener below stores as
            // payment_method.
            rb.setTag(g.id);
            rb.setId(i++);
            rb.setTextSize(16);
            rg_cont.addView(rb);
            rg_cont.addView(tv);
        }

        rg_cont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Selecting any gateway tells the wizard this step is complete.
                notifyCompleted();
                FieldGenerator.mDataCollection.put("payment_method", radioButton.getTag().toString());
            }

        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

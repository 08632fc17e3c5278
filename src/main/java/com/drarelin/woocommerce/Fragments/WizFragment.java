/*
 * A checkout wizard that waits for server data before building its steps. On a fresh start it
 * requests the country list, stores it, then requests payment options. It copies the gateways and
 * terms into fields that the wizard's context manager shares with the step fragments, and then
 * calls `buildWizard`. On a restore, the flow and context come back from the saved bundle instead.
 * The step list depends on two `Settings` flags, and loading results are reported to the host
 * activity, which must be a `WizCheckout`.
 */
package com.drarelin.woocommerce.Fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Country;
import com.drarelin.api.models.Payment;
import com.drarelin.woocommerce.Activities.WizCheckout;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.Fragments.wizard.BillingAddressFragment;
import com.drarelin.woocommerce.Fragments.wizard.PaymentGatewaysFragment;
import com.drarelin.woocommerce.Fragments.wizard.ReviewFragment;
import com.drarelin.woocommerce.Fragments.wizard.ShippingAddressFragment;
import com.drarelin.woocommerce.Fragments.wizard.ShippingMethodsFragment;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import java.util.List;

import org.priratra.wizardroid.Wizard;
import org.priratra.wizardroid.WizardFlow;
import org.priratra.wizardroid.layouts.BasicWizardLayout;
import org.priratra.wizardroid.persistence.ContextVariable;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class WizFragment extends BasicWizardLayout implements Wizard.WizardCallbacks {
    /**
     * Filled from the payment response before `buildWizard` persists the context, which makes it
     * available to the steps.
     */
    @ContextVariable
    List<Payment.gateway> Pgateways;

    @Override
    public WizardFlow onSetup() {
        WizardFlow wizardFlow;
        if (Settings.DISPLAY_SHIPPING_METHODS && Settings.DISPLAY_SHIP_DIFFERENT_ADDR) {
            wizardFlow = new WizardFlow.Builder()
                    .addStep(BillingAddressFragment.class)
                    .addStep(ShippingAddressFragment.class)
                    .addStep(ShippingMethodsFragment.class, true)
                    .addStep(ReviewFragment.class, true)
                    .addStep(PaymentGatewaysFragment.class, true).create();
        } else if (!Settings.DISPLAY_SHIPPING_METHODS && Settings.DISPLAY_SHIP_DIFFERENT_ADDR) {
            wizardFlow = new WizardFlow.Builder()
                    .addStep(BillingAddressFragment.class)
                    .addStep(ShippingAddressFragment.class)
                    .addStep(ReviewFragment.class, true)
                    .addStep(PaymentGatewaysFragment.class, true).create();
        } else if (Settings.DISPLAY_SHIPPING_METHODS && !Settings.DISPLAY_SHIP_DIFFERENT_ADDR) {
            wizardFlow = new WizardFlow.Builder()
                    .addStep(BillingAddressFragment.class)
                    .addStep(ShippingMethodsFragment.class, true)
                    .addStep(ReviewFragment.class, true)
                    .addStep(PaymentGatewaysFragment.class, true).create();
        } else {
            wizardFlow = new WizardFlow.Builder()
                    .addStep(BillingAddressFragment.class)
                    .addStep(ReviewFragment.class, true)
                    .addStep(PaymentGatewaysFragment.class, true).create();
        }
        return wizardFlow;
    }

    /**
     * The terms' `show` value and `link` both come from the payment response, alongside the
     * gateways.
     */
    @ContextVariable
    int termable;
    @ContextVariable
    String termLink;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore, the flow and context come from saved state and no requests are made. A fresh
        // start loads countries, then payment, then calls buildWizard.
        if (savedInstanceState != null) {
            flow.loadFlow(savedInstanceState);
            contextManager.setContext(savedInstanceState.getBundle("ContextVariable"));
            contextManager.loadStepContext(this);
        } else {
            WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).CountryList().enqueue(new CountryListener());

        }
    }

    /**
     * Must run after the context variables are assigned. `persistStepContext` writes them into the
     * new bundle, and the `Wizard` is created from that context.
     */
    public void buildWizard() {
        flow = onSetup();
        mK = true;
        if (flow == null)
            throw new IllegalArgumentException("Error setting up the Wizard's flow. You must override WizardFragment#onSetup and use WizardFlow.Builder to create the Wizard's flow followed by WizardFragment#super.onSetup(flow)");

        contextManager.setContext(new Bundle());
        contextManager.persistStepContext(this);
        wizard = new Wizard(flow, contextManager, this, getActivity());

        setNextButtonText(getResources().getString(R.string.next));
        setBackButtonText(getResources().getString(R.string.back));
        setFinishButtonText(getResources().getString(R.string.checkout));
    }

    private class CountryListener implements Callback<Country.Response> {
        @Override
        public void onResponse(Response<Country.Response> Countryresponse, Retrofit retrofit) {
            // A missing body is handled like a failure: loading ends and an error snackbar
            // appears.
            if (Countryresponse.body() == null) { onFailure(null); return; }
            Country.Response response = Countryresponse.body();
            // When the country response reports an error, the chain stops here: payment is not
            // requested and the wizard is not built.
            if (!response.hasError()) {
                // The countries are kept in a static field on `FieldGenerator`.
                FieldGenerator.mCountry = response;
                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).payment().enqueue(new PaymentListener());
            }


        }

        @Override
        public void onFailure(Throwable t) {
            // After the fragment detaches, `getActivity()` and `getView()` are not usable, so the
            // callback does nothing.
            if (!isAdded()) return;
            ((WizCheckout) getActivity()).OnLoadingCompleted();
            Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }

    private class PaymentListener implements Callback<Payment> {

        @Override
        public void onResponse(Response<Payment> response, Retrofit retrofit) {
            if (!isAdded()) return;
            if (response.body() == null) { onFailure(null); return; }
            Payment payment = response.body();
            // When the shop reports an error, the wizard is not built and the host activity is not
            // notified.
            // The host is assumed to be WizCheckout.
            if (!payment.hasError()) {
                ((WizCheckout) (getActivity())).OnLoadingCompleted();
                // These assignments must come before `buildWizard`, which persists them into the
                // step context.
                Pgateways = payment.gateways;
                termable = payment.terms.show;
                termLink = payment.terms.link;
                buildWizard();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) return;
            ((WizCheckout) getActivity()).OnLoadingCompleted();
            Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onWizardComplete() {
        // Finishing is left entirely to the base wizard layout.
        super.onWizardComplete();


    }
}

/*
 * Shows the billing-address step of a checkout wizard. Once the view exists it asks the shop API
 * for the "billing" checkout fields, and FieldListener turns each returned item into a view
 * through FieldGenerator.getField inside LV_Container. Leaving forward only logs one value from
 * the static FieldGenerator.mDataCollection map, which the later wizard steps read to build the
 * order. onCreateView must run before the request starts, because the listener writes into
 * LV_Container.
 */
package com.drarelin.woocommerce.Fragments.wizard;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.activeandroid.util.Log;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.CheckoutField;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import org.priratra.wizardroid.WizardStep;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BillingAddressFragment extends WizardStep {
    /**
     * Assigned in onCreateView and filled by FieldListener, so it is already set when the request
     * begun in onViewCreated calls back.
     */
    LinearLayout LV_Container;
    public BillingAddressFragment() {
        super();}
    @Override
    public void onExit(int exitCode) {
        switch (exitCode) {
            // Next only logs the billing first name from the shared collection, and Previous does
            // nothing, so neither direction changes or checks any data here.
            case WizardStep.EXIT_NEXT:bindDataFields();
                break;
            case WizardStep.EXIT_PREVIOUS:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.wiz_billingaddress, container, false);
        LV_Container=(LinearLayout)rootView.findViewById(R.id.lv_checkoutfieldcontainer);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires every time the view is recreated, for example when the user comes back to
        // this step, so the listener has to cope with a container that already holds fields.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).checkout_field("billing").enqueue(new FieldListener());
    }
    private void bindDataFields() {
        Log.d("MTEST",FieldGenerator.mDataCollection.get("billing_first_name"));
    }
    private class FieldListener implements Callback<CheckoutField>{

        @Override
        public void onResponse(Response<CheckoutField> response, Retrofit retrofit) {
            // A missing body is handled like a network failure; onFailure ignores the throwable
            // and only shows the generic error.
            if (response.body() == null) { onFailure(null); return; }
            CheckoutField checkoutField=response.body();
            if(!checkoutField.hasError()){
                // Only add the fields if they have not been added already
                if(LV_Container.getChildCount()<checkoutField.items.size()){
                    // The container's child count is compared only with the item count, so with 3
                    // children and 5 items all 5 items are appended again, giving 8 children.
                    for(CheckoutField.Item mItem :checkoutField.items){
                        LV_Container.addView(FieldGenerator.getField(LV_Container.getContext(),mItem));
                    }
                }

            }
        }

        @Override
        public void onFailure(Throwable t) {
            // The callback can arrive after the fragment has been detached, when getView() would
            // give no view for the Snackbar.
            if (!isAdded()) return;
            Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }
}

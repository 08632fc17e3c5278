/*
 * Shows the shipping-address step of the checkout wizard. A checkbox shows or hides the container
 * of shipping fields and records the choice in ship_diff, which the review and payment steps read
 * to choose the address they show and the "ship_to_different_address" flag they send. Once the
 * view exists, the "shipping" checkout fields are requested and FieldListener adds one generated
 * view per item to that container. Leaving forward only logs the shared
 * FieldGenerator.mDataCollection.
 */
package com.drarelin.woocommerce.Fragments.wizard;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.activeandroid.util.Log;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.CheckoutField;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ShippingAddressFragment extends WizardStep {
    LinearLayout ll_shipcont;
    public ShippingAddressFragment() {
        super();
    }
    /**
     * Shared by this name with the review and payment steps through the wizard context: 1 when the
     * checkbox is checked, 0 when it is unchecked.
     */
    @ContextVariable
    int ship_diff;
    CheckBox cb;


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
                R.layout.wiz_shippingaddress, container, false);
        cb= (CheckBox) rootView.findViewById(R.id.cb_ship);
        ll_shipcont=(LinearLayout)rootView.findViewById(R.id.lv_checkoutfieldcontainer);
        // ship_diff and the container's visibility change only when the box is toggled; until then
        // they keep their earlier values.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ll_shipcont.setVisibility(View.VISIBLE);
                    ship_diff=1;
                }else {
                    ll_shipcont.setVisibility(View.GONE);
                    ship_diff=0;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so ll_shipcont is set before the response can arrive; the
        // fields are loaded even while the container is hidden.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).checkout_field("shipping").enqueue(new FieldListener());
    }

    private void bindDataFields() {
        // Only logs the whole shared collection; nothing is checked or stored here.
        Log.d("MTEST",FieldGenerator.mDataCollection.toString());
    }
    private class FieldListener implements Callback<CheckoutField> {

        @Override
        public void onResponse(Response<CheckoutField> response, Retrofit retrofit) {
            if (response.body() == null) { onFailure(null); return; }
            CheckoutField checkoutField=response.body();
            if(!checkoutField.hasError()){
                // Only add the fields if they have not been added already
                if(ll_shipcont.getChildCount()<checkoutField.items.size()){
                    for(CheckoutField.Item mItem :checkoutField.items){
                        ll_shipcont.addView(FieldGenerator.getField(ll_shipcont.getContext(), mItem));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Skips the Snackbar when the fragment is no longer attached, since getView() would
            // then give no view to attach it to.
            if (!isAdded()) return;
            Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }
}

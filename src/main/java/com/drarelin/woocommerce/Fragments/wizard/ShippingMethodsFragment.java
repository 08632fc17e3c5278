/*
 * Runs one checkout wizard step that fetches the shipping methods for the customer's address and
 * lets the customer pick one per shipping package. onCreateView copies either the shipping or the
 * billing address from the shared FieldGenerator.mDataCollection map into request parameters,
 * chosen by ship_diff, and sends them asynchronously. ShippingListener then builds one RadioGroup
 * per package from the reply. Each choice, whether preselected by the server or made by the user,
 * is stored in Methodhash under "shipping_methods[<package index>]" and reported with
 * notifyCompleted, so the address keys must already be filled before this step opens.
 */
package com.drarelin.woocommerce.Fragments.wizard;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Shipping;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Utils.FieldGenerator;

import java.util.HashMap;
import java.util.Map;

import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ShippingMethodsFragment extends WizardStep {

    @ContextVariable
    Map<String, String> Methodhash = new HashMap<>();
    /**
     * Only read here: 1 selects the shipping_* address keys, and any other value, including the
     * default 0, selects the billing_* keys.
     */
    @ContextVariable
    int ship_diff;

    LinearLayout ll_radios;
    RadioGroup rg;
    RelativeLayout RR_Loader, RR_NoMethods;
    Context mContext;
    /**
     * Kept as a field, so each onCreateView overwrites the same four calc_shipping_* keys; an
     * address key missing from mDataCollection puts null as the value.
     */
    HashMap<String,String> requestParams=new HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wiz_shippingmethods,
                container, false);

        ll_radios = (LinearLayout) rootView.findViewById(R.id.ll_radiocont);
        RR_Loader = (RelativeLayout) rootView.findViewById(R.id.rr_loader);
        RR_NoMethods = (RelativeLayout) rootView.findViewById(R.id.rr_nomethods);
        mContext=getActivity();
        if(rg!=null){
            rg.clearCheck();
        }

        if (ship_diff == 1) {
            requestParams.put("calc_shipping_country",FieldGenerator.mDataCollection.get("shipping_country"));
            requestParams.put("calc_shipping_state",FieldGenerator.mDataCollection.get("shipping_state"));
            requestParams.put("calc_shipping_postcode",FieldGenerator.mDataCollection.get("shipping_postcode"));
            requestParams.put("calc_shipping_city",FieldGenerator.mDataCollection.get("shipping_city"));

        }

        else
        {
            requestParams.put("calc_shipping_country",FieldGenerator.mDataCollection.get("billing_country"));
            requestParams.put("calc_shipping_state",FieldGenerator.mDataCollection.get("billing_state"));
            requestParams.put("calc_shipping_postcode",FieldGenerator.mDataCollection.get("billing_postcode"));
                requestParams.put("calc_shipping_city", FieldGenerator.mDataCollection.get("billing_city"));
        }

        // The request is asynchronous, so the loader is shown at once and hidden when the reply
        // arrives.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData())
                .shippingMethods(requestParams).enqueue(new ShippingListener());

        RR_Loader.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onExit(int exitCode) {
        // Only a forward exit runs bindDataFields; going back leaves Methodhash as it is.
        switch (exitCode) {
            case WizardStep.EXIT_NEXT:
                bindDataFields();
                break;
            case WizardStep.EXIT_PREVIOUS:
                // Do nothing
                break;
        }
    }

    private void bindDataFields() {
        updateMethods();

    }

    public void updateMethods() {

    }

    private class ShippingListener implements Callback<Shipping.Response> {
        @Override
        public void onResponse(Response<Shipping.Response> shippingResponse, Retrofit retrofit) {
            // The reply can arrive after the fragment has left its activity, when getActivity()
            // would be null for the Toast, so it is dropped.
            if (!isAdded()) return;
            Shipping.Response response = shippingResponse.body();
            // A missing body is routed to onFailure with the generic error string, which hides the
            // loader and shows that message.
            if (response == null) { onFailure(new Throwable(StringList.getErrorString())); return; }
            RR_Loader.setVisibility(View.GONE);

            Log.d("response",response.toString());

            if (!response.hasError()) {


                // One RadioGroup per shipping package, tagged with the package index that the
                // change listener uses to build the Methodhash key.
                for (Shipping.shipping s : response.shipping) {
                    rg = new RadioGroup(mContext);
                    rg.setTag(s.index);
                    rg.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (s.methods.size() > 0) {
                        for (Shipping.method m : s.methods) {
                            RadioButton rb = new RadioButton(mContext);
                            rb.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                            rb.setTextSize(16);
                            // The tag is the method id, which s.chosen is matched against and
                            // which is stored when this button is checked.
                            rb.setTag(m.id);
                            // A cost of "0" or "" shows only the label; otherwise label "Flat
                            // rate" with cost "10" becomes "Flat rate : " followed by
                            // Utils.getCurrency() and "10".
                            if (m.cost.equals("0") || m.cost.equals(""))
                                rb.setText(m.label);
                            else
                                rb.setText(m.label + " : " + Utils.getCurrency() + m.cost);
                            rg.addView(rb);
                        }
                        // The server's chosen method is pre-checked, written to Methodhash and
                        // the step is marked complete.
                        if (s.chosen != null) {
                            // findViewWithTag finds the button whose method id equals s.chosen;
                            // check needs its view id, which RadioGroup generates for children
                            // added without one.
                            rg.check(rg.findViewWithTag(s.chosen).getId());
                            Methodhash.put("shipping_methods[" + s.index + "]", s.chosen);
                            notifyCompleted();
                        }

                        // Attached after the preselection, so it only sees later changes, each of
                        // which overwrites the package's entry.
                        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                                // checkedId is -1 after clearCheck, so findViewById yields null
                                // and nothing is stored.
                                if (radioButton != null) {
                                    Methodhash.put("shipping_methods[" + group.getTag().toString() + "]", radioButton.getTag().toString());
                                    notifyCompleted();
                                }
                            }
                        });
                        ll_radios.addView(rg);
                    }
                    else
                    {
                        // Shown when any package has no methods, even if other packages produced
                        // radio groups.
                        RR_NoMethods.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // The loader was hidden above; a server-side error only produces a message and no
                // radio groups.
                Toast.makeText(getActivity(), response.getReadableError(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) return;
            RR_Loader.setVisibility(View.GONE);
            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}

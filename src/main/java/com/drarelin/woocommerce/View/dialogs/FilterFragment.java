/*
 * A dialog that loads the store's filter options from the API and lets the user pick a price range
 * on a range bar and attribute values in an expandable checkbox list. onCreateView starts the
 * request and looks up the views. The FilterResult callback then configures the range bar, builds
 * one checkbox per attribute value grouped under each attribute label, and wires the Apply button.
 * Apply encodes the checked slugs with getAttributeString and passes them, with the min and max
 * price text, to the target fragment's onActivityResult, then dismisses the dialog. A target
 * fragment must be set before Apply is pressed.
 */
package com.drarelin.woocommerce.View.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Filter;
import com.drarelin.woocommerce.Adapters.FilterAdapter;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.appyvet.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FilterFragment extends DialogFragment {

    TextView TV_curreny, TV_currenytwo,  TV_min, TV_max;
    FrameLayout FL_Loader;
    Button BTN_Apply;
    FilterAdapter filterAdapter;
    /**
     * Attribute labels in response order, which fixes the group index used by getCheckedString.
     */
    List<String> _listDataHeader;
    /**
     * Maps each label to its checkboxes; with a duplicate label the later list replaces the
     * earlier one, while the header list holds the label twice.
     */
    HashMap<String, List<CheckBox>> _listDataChild;
    private RangeBar rangebar;
    ExpandableListView eLV;

    public FilterFragment() {
    }

    /**
     * Attaches an empty argument bundle; no options are passed in.
     */
    public static FilterFragment newInstance() {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        getDialog().setTitle("Filter");
        // The request starts before the views are looked up. Its callback fills them later, and
        // the loader overlay stays visible until then (or until an error is shown).
        WooCommerceAPI.getInstance().getApiService().Filter().enqueue(new FilterResult());
        TV_curreny = (TextView) rootView.findViewById(R.id.tv_currencyone);
        TV_currenytwo = (TextView) rootView.findViewById(R.id.tv_currenyright);
        TV_min = (TextView) rootView.findViewById(R.id.tv_minprice);
        TV_max = (TextView) rootView.findViewById(R.id.tv_maxprice);
        BTN_Apply = (Button) rootView.findViewById(R.id.btn_apply);
        rangebar = (RangeBar) rootView.findViewById(R.id.rangebar);
        eLV = (ExpandableListView) rootView.findViewById(R.id.lvExp);
        eLV.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
        FL_Loader = (FrameLayout) rootView.findViewById(R.id.fl_loader);
        TV_curreny.setText(Utils.getCurrency());
        TV_currenytwo.setText(Utils.getCurrency());
        rangebar.setTickHeight(0);
        rangebar.setBarWeight(0);
        return rootView;
    }

    private class FilterResult implements Callback<Filter.Response> {
        @Override
        public void onResponse(Response<Filter.Response> Filterresponse, Retrofit retrofit) {
            // The callback can arrive after the fragment is detached, when its views and activity
            // are no longer usable, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            final Filter.Response response = Filterresponse.body();
            if (response != null && !response.hasError()) {
                rangebar.setTickEnd(response.price_filter.max_price);
                int priceRange = (response.price_filter.max_price - response.price_filter.min_price);
                int tickInterval = 1;

                // Aims at about ten steps using integer division. Min 20 and max 150 give a range
                // of 130 and an interval of 13; a range of 8 keeps interval 1.
                if (priceRange > 10)
                    tickInterval = priceRange / 10;

                rangebar.setTickInterval(tickInterval);
                rangebar.setTickStart(response.price_filter.min_price);
                // Labels start at the full range. The listener below updates them as the pins
                // move, and Apply reads them back as the chosen prices.
                TV_min.setText("" + response.price_filter.min_price);
                TV_max.setText("" + response.price_filter.max_price);

                rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                    @Override
                    public void onRangeChangeListener(RangeBar rangeBar,
                                                      int leftPinIndex, int rightPinIndex, String leftPinValue,
                                                      String rightPinValue) {
                        TV_min.setText("" + leftPinValue);
                        TV_max.setText("" + rightPinValue);
                    }
                });
                _listDataHeader = new ArrayList<String>();
                _listDataChild = new HashMap<String, List<CheckBox>>();
                for (Filter.Attribute fA : response.attributes) {
                    _listDataHeader.add(fA.label);
                    List<CheckBox> lCB = new ArrayList<>();
                    for (Filter.Value fV : fA.values) {
                        // Checkboxes are created here, so their checked state lives in these
                        // objects and getCheckedString reads it directly; each tag holds the value
                        // slug.
                        CheckBox cb = new CheckBox(getActivity());
                        cb.setText(fV.name);
                        cb.setTag(fV.slug);
                        lCB.add(cb);
                    }
                    _listDataChild.put(fA.label, lCB);
                }
                filterAdapter = new FilterAdapter(getActivity(), _listDataHeader, _listDataChild);
                eLV.setAdapter(filterAdapter);
                FL_Loader.setVisibility(View.GONE);
                BTN_Apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();

                        // response is final, so the handler encodes against the same attribute
                        // list the checkbox groups were built from.
                        intent.putExtra("attr", getAttributeString(response.attributes));
                        intent.putExtra("maxprice", TV_max.getText().toString());
                        intent.putExtra("minprice", TV_min.getText().toString());
                        // Sends request and result code 1 straight to the target fragment.
                        getTargetFragment().onActivityResult(1, 1, intent);
                        dismiss();
                    }
                });
            } else {
                // A missing body or an error response takes the same path as a network failure,
                // with a null throwable.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) {
                return;
            }
            // Hides the loader so the error snackbar shows over the unfilled form; Apply has no
            // click listener in this case.
            FL_Loader.setVisibility(View.GONE);
            Snackbar.make(getView(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }

    }


    /**
     * Builds a URL-encoded string with one "attributes[]=slug" entry per checked slug, all joined
     * by an encoded '&'. For pa_color with red and blue and pa_size with large checked, the result
     * is "pa_color[]%3Dred%26pa_color[]%3Dblue%26pa_size[]%3Dlarge". Unchecked attributes add
     * nothing.
     */
    public String getAttributeString(List<Filter.Attribute> items) {
        String attributeString = "";
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < getCheckedString(i).size(); j++) {
                // Adds a separator before an attribute's first value only if earlier attributes
                // already wrote text, so the result never starts with %26.
                if (j == 0 && !attributeString.equals(""))
                    attributeString += "%26";
                // getCheckedString rebuilds its list on each call. Attribute index i must equal
                // the adapter group index, which holds because headers were added in response
                // order.
                attributeString += items.get(i).attributes + "[]%3D" + getCheckedString(i).get(j);
                if (j + 1 != getCheckedString(i).size())
                    attributeString += "%26";
            }
        }
        return attributeString;
    }

    public List<String> getCheckedString(int position) {
        List<String> checked = new ArrayList<>();
        // Collects the slug tag of each checked child in child order; it returns an empty list
        // when nothing in the group is checked.
        for (int i = 0; i < filterAdapter.getChildrenCount(position); i++) {
            CheckBox checkBox = (CheckBox) filterAdapter.getChild(position, i);
            if (checkBox.isChecked()) {
                checked.add(checkBox.getTag().toString());
            }
        }
        return checked;
    }
}

package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drarelin.api.models.product.Variations;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter over the options of one product attribute; each item is the option's value,
 * which the screens read back with getItem(...).toString().
 */
public class VariationAdapter extends ArrayAdapter<String> {

    public VariationAdapter(Context context, List<Variations.Option> options) {
        super(context, android.R.layout.simple_spinner_item, values(options));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private static List<String> values(List<Variations.Option> options) {
        List<String> values = new ArrayList<>();
        for (Variations.Option option : options) {
            values.add(option.value);
        }
        return values;
    }
}

/*
 * Backs a spinner of a country's states. getItem and getPosition work on state ids, while each row
 * shows the state's name. getPosition maps a saved id back to a spinner index. getView inflates a
 * fresh row on every call and never reuses the recycled view.
 */
package com.drarelin.woocommerce.Adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarelin.api.models.Country;
import com.drarelin.woocommerce.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Spinner adapter over states. getItem gives a state's id and getItemName gives its display name.
 */
public class StateAdapter extends BaseAdapter {

    List<Country.state> items;
    Context context;

    public StateAdapter(Context c, List<Country.state> i) {
        context = c;
        items = i;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return items.get(index).id;
    }

    public String getItemName(int index) {
        return items.get(index).name;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }
    /**
     * Scans for the first state whose id equals Id. An id that is absent, or null, or a call on an
     * empty list, gives 0, so the spinner falls back to the first position.
     */
    public int getPosition( String Id) {
        int k=0;
        for (k = 0; k < items.size(); k++) {
            if (items.get(k).
                    id.equals(Id)) {
                break;
            }
        }

        if(k>=items.size())
            k=0;

        return k;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = ((Activity)context).getLayoutInflater();
        View root = mInflater.inflate(R.layout.spinner_item, null, false);

        TextView tv_item = (TextView) root.findViewById(R.id.tv_item);

        String str="";
        try {
            // Turns the name's characters back into bytes as ISO-8859-1, one byte per character,
            // and reads those bytes as UTF-8. A name whose UTF-8 bytes were earlier read one
            // character per byte therefore comes out as its intended characters.
            str = new String(getItemName(i).getBytes("ISO-8859-1"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Html.fromHtml turns entities such as &amp; into their characters and drops any tags, so
        // only plain text reaches the row.
        str = Html.fromHtml(str).toString();

        tv_item.setText(str);

        return root;
    }

}

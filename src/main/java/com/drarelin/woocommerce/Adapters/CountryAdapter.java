/*
 * Feeds a spinner with countries: each row shows a country's name, while getItem and getPosition
 * work on its id, so a choice can be stored as an id and restored as a position.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarelin.api.models.Country;
import com.drarelin.woocommerce.R;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

	Context context;
	List<Country.country> items;
	private LayoutInflater mInflater;

	public CountryAdapter(Context ctx, List<Country.country> list) {
		this.context = ctx;
		this.items = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		// A position out of range falls back to the first country's id; with an empty list this
		// throws.
		if (position < getCount() && position > -1) {
			return items.get(position).id;
		} else {
			return items.get(0).id;
		}
	}

	public String getItemName(int position) {
		// Only the upper bound is checked; a position at or past the end gives an empty name.
		if (position < getCount()) {
			return items.get(position).name;
		} else {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the index of the first country whose id equals id, or 0 when none does, so an
	 * unknown id selects the first entry.
	 */
	public int getPosition(String id) {
		int i = 0;
		for (i = 0; i < items.size(); i++) {
			if (items.get(i).id.equals(id)) {
				break;
			}
		}
		if (i >= getCount()) {
			i = 0;
		}
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// A new row is inflated on every call; convertView is not reused.
		View view = mInflater.inflate(R.layout.spinner_item, viewGroup, false);
		TextView n = (TextView) view.findViewById(R.id.tv_item);
		n.setText(getItemName(position));
		return view;
	}

	private class RecordHolder {
		private TextView n;

	}
}

/*
 * Lists orders, one row per order, showing its number, date, total with a currency prefix, and a
 * status label and icon. It extends ArrayAdapter, so the orders live in the superclass list:
 * addItemsToList appends more and redraws, and getView reads each row's Order back with getItem.
 * Rows are recycled through a RecordHolder kept in the view's tag.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.api.models.Order;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OrderListAdapter extends ArrayAdapter<Order> {

	Context context;

	private LayoutInflater mInflater;
	/**
	 * Stored and passed only to ArrayAdapter; getView always inflates list_item_order itself.
	 */
	private int layoutResourceId;

	public OrderListAdapter(Context ctx, int layoutId, List<Order> list) {

		super(ctx, layoutId, list);
		this.context = ctx;
		this.layoutResourceId = layoutId;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends after the orders already shown without filtering duplicates, then redraws the list.
	 */
	public void addItemsToList(List<Order> objs) {
		this.addAll(objs);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordHolder holder = null;

		// A new row looks up its child views once and keeps them in its tag; a recycled row reuses
		// that holder.
		if (convertView == null) {

			holder = new RecordHolder();
			convertView = mInflater.inflate(R.layout.list_item_order, parent,
					false);
			holder.txtId = (TextView) convertView.findViewById(R.id.item_id);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.item_date);

			holder.txtPrice = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.item_status);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_image);

			convertView.setTag(holder);

		} else {

			holder = (RecordHolder) convertView.getTag();
		}

		// getItem reads from ArrayAdapter's own list, which addItemsToList fills.
		Order item = getItem(position);

		// created_at must match yyyy-MM-dd'T'HH:mm:ss'Z', or parseDateTime throws
		// IllegalArgumentException. The trailing Z is matched as a literal, so the time is read as
		// UTC, as the shop sends it. Only the date part in the default zone is shown, as dd-MM-yyyy.
		DateTimeFormatter dtf = DateTimeFormat
				.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC();
		DateTimeFormatter mydateformat = DateTimeFormat
				.forPattern("dd-MM-yyyy");
	    DateTime dt = dtf.parseDateTime(item.created_at);
		LocalDate mDate = dt.withZone(DateTimeZone.getDefault()).toLocalDate();
		// total and order_number are shown as the text received, with the currency from
		// Utils.getCurrency() put in front of the total.
		String currency = Utils.getCurrency();

		holder.txtId.setText(item.order_number);
		holder.txtDate.setText(mDate.toString(mydateformat));
		holder.txtPrice.setText(currency + item.total);
		// Each of the seven known status strings sets its own label and icon; any other status is
		// shown as the shop sends it, without an icon. status must be non-null, since equals is
		// called on it.
		if (item.status.equals("completed")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.completed));
			holder.icon
					.setImageResource(R.drawable.completed);
		} else if (item.status.equals("pending")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.pending_payment));
			holder.icon
					.setImageResource(R.drawable.pending);

		} else if (item.status.equals("on-hold")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.on_hold));
			holder.icon
					.setImageResource(R.drawable.onhold);

		} else if (item.status.equals("processing")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.processing));
			holder.icon
					.setImageResource(R.drawable.processing);

		} else if (item.status.equals("failed")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.faileds));
			holder.icon
					.setImageResource(R.drawable.failed);

		} else if (item.status.equals("refunded")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.refunded));
			holder.icon
					.setImageResource(R.drawable.refunded);

		} else if (item.status.equals("cancelled")) {
			holder.txtStatus.setText(context.getResources().getString(R.string.cancelled));
			holder.icon
					.setImageResource(R.drawable.cancelled);

		} else {
			holder.txtStatus.setText(item.status);
			// Clearing the image is needed because a recycled row may still show the previous
			// order's icon.
			holder.icon.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Holds one row's child views; static, so it keeps no reference to the adapter.
	 */
	static class RecordHolder {
		TextView txtId, txtDate, txtPrice, txtStatus;
		ImageView icon;
	}
}

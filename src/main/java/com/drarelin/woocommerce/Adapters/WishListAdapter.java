/*
 * List adapter over the WishList rows in the given list, which remove changes in place before
 * refreshing the list view. getView reuses a recycled row and fills its views from the item. It
 * sets both visibility and text in each branch, so a reused row keeps nothing from its last item.
 * Row ids are the products' ids.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;

import java.util.List;

/**
 * Rows of the wish list kept on the phone: picture, name, price with the currency, the regular
 * price struck through when it differs, and the rating.
 */
public class WishListAdapter extends BaseAdapter {

    private Context context;
    private List<WishList> items;

    public WishListAdapter(Context context, List<WishList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WishList getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).productId;
    }

    public void remove(int position) {
        // This changes only the in-memory list shared with the caller, which sees the removal as
        // well.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_wishlist, parent, false);
        }
        WishList item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_wish_name);
        TextView price = (TextView) convertView.findViewById(R.id.tv_wish_price);
        TextView regularPrice = (TextView) convertView.findViewById(R.id.tv_wish_regularprice);
        RatingBar rating = (RatingBar) convertView.findViewById(R.id.rb_wish_rating);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_wish_image);

        // Concatenating with "" turns a null name into the text "null" instead of throwing, and
        // Html.fromHtml decodes entities such as &amp;.
        name.setText(Html.fromHtml("" + item.name));
        price.setText(Utils.getCurrency() + item.price);
        // Example: price "8" with regular_price "10" shows the currency and 10 struck through. An
        // equal, empty or null regular price hides the view instead.
        if (item.regular_price != null && !item.regular_price.equals("") && !item.regular_price.equals(item.price)) {
            regularPrice.setVisibility(View.VISIBLE);
            regularPrice.setText(Utils.getCurrency() + item.regular_price);
            regularPrice.setPaintFlags(regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            regularPrice.setVisibility(View.GONE);
        }
        // average_rating must be numeric text; a null or non-numeric value throws here and fails
        // the whole row.
        rating.setRating(Float.parseFloat(item.average_rating));
        Utils.loadImage(image, item.featured_src);
        return convertView;
    }
}

/*
 * Fills a review list row for each Review with the reviewer's name, the rating, the review text,
 * the time since the review was created and an avatar fetched from Gravatar by the reviewer's
 * email. getView inflates the row layout only when no recycled view is passed in. It keeps the
 * row's child views in a RecordHolder stored as the view's tag, so later calls only rebind text
 * and image. The Context given to the constructor must be an Activity, because getView takes its
 * layout inflater from it.
 */
package com.drarelin.woocommerce.Adapters;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.api.models.Review;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;

import fr.tkeunebr.gravatar.Gravatar;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReviewListAdapter extends ArrayAdapter<Review> {

    int layoutResourceId;
    Context context;

    public ReviewListAdapter(Context c, int layoutResourceId,
                             ArrayList<Review> data) {
        super(c, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;

        if (row == null) {
            // The cast throws ClassCastException if the adapter was built with an application or
            // service context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.txtName = (TextView) row.findViewById(R.id.reviewitem_tv_name);
            holder.ratecount = (TextView) row.findViewById(R.id.reviewitem_tv_ratingcount);
            holder.review = (TextView) row.findViewById(R.id.reviewitem_tv_review);
            holder.datetime = (TextView) row.findViewById(R.id.reviewitem_tv_datetime);
            holder.dp = (ImageView) row.findViewById(R.id.reviewitem_iv_dp);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        Review item = getItem(position);
        holder.txtName.setText(item.reviewer_name);
        // Concatenating with "" passes text. An int passed on its own would select setText(int),
        // which looks the number up as a string resource id.
        holder.ratecount.setText(""+item.rating);
        holder.review.setText(item.review);
        // Expects text such as "2016-03-01T09:30:00Z"; any other form of created_at makes
        // parseDateTime throw. The quoted 'Z' is only a literal, so the zone is set to UTC, as
        // the shop sends it.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC();
        DateTime dt = dtf.parseDateTime(item.created_at);
        Date date = dt.toDate();
        // A review less than a week old shows relative text at minute resolution, such as "5
        // minutes ago", joined with the clock time. Older reviews show an absolute date and time.
        // Flags 0 keep the default formatting.
        String relativeTime = (String) DateUtils.getRelativeDateTimeString(context,date.getTime(),DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);

        holder.datetime.setText(relativeTime);
        // Builds the avatar address from the reviewer's email at size 100. The image is loaded
        // again on every bind, recycled rows included.
        String gravatarUrl = Gravatar.init()
                .with(item.reviewer_email)
                .size(100)
                .build();
        Utils.loadImage(holder.dp,gravatarUrl);

        return row;

    }

    // Row view holder
    static class RecordHolder {
        TextView txtName,datetime,review,ratecount;
        ImageView dp;
    }
}

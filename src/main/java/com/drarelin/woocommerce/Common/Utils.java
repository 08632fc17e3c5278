package com.drarelin.woocommerce.Common;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.View.AutoScrollViewPager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class Utils {
    /**
     * One map for the whole process: WooCommerceAPI keeps the map of its first call and reads it on
     * every request, so getUserData refreshes this same map with the user signed in now.
     */
    private static final HashMap<String, String> userData = new HashMap<>();

    /**
     * The shop's currency symbol as last stored, "" before the shop has sent it.
     */
    public static String getCurrency() {
        return SettingsRecord.getCurrencyRecord();
    }

    public static boolean isDisplayPrice() {
        return Settings.DISPLAY_PRICE;
    }

    /**
     * The signed-in user's credentials for WooCommerceAPI.getApiService; both "" when signed out.
     */
    public static HashMap<String, String> getUserData() {
        userData.put("user_auth_key", SettingsRecord.getUserAuthKey());
        userData.put("user_auth_secret", SettingsRecord.getUserAuthSecret());
        return userData;
    }

    /**
     * Draws the text struck through, as a regular price next to a sale price.
     */
    @BindingAdapter("bind:strike")
    public static void strike(TextView textView, String text) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @BindingAdapter("bind:imageUrl")
    public static void loadImage(ImageView imageView, String url) {
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Pages the slider by itself every five seconds.
     */
    @BindingAdapter("bind:autoScroll")
    public static void autoScroll(AutoScrollViewPager pager, String value) {
        pager.setInterval(5000);
        pager.startAutoScroll();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

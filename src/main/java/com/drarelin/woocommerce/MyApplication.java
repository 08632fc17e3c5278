package com.drarelin.woocommerce;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.drarelin.api.ClientConfig;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.db.MenuItem;
import com.drarelin.woocommerce.DBHandlers.SearchHistory;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;

/**
 * Sets up, once per process, the shop's REST client (address, key and secret from resources),
 * the preferences and the local database, and hands out the analytics trackers.
 */
public class MyApplication extends Application {

    /**
     * The analytics trackers the screens report to.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder().setContext(this).setPrefsName(getPackageName()).setUseDefaultSharedPreference(true).build();
        ActiveAndroid.initialize(this, SettingsRecord.class, SearchHistory.class, WishList.class, MenuItem.class);
        WooCommerceAPI.initialize(this, new ClientConfig(getString(R.string.shop_url),
                getString(R.string.shop_api_key), getString(R.string.shop_api_secret)));
    }

    /**
     * Made on first use, then the same tracker for the same name.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerId, analytics.newTracker(getString(R.string.analytics_tracking_id)));
        }
        return mTrackers.get(trackerId);
    }
}

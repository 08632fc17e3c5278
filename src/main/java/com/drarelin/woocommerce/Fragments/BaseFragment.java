/*
 * Base for the app's fragments. It turns on the options menu and keeps the hosting activity from
 * onCreate for action bar access. When analytics is enabled in Settings, it reports a screen view
 * from onViewCreated, using the name that subclasses supply through getName. The currency string
 * is read from SettingsRecord when each fragment instance is constructed.
 */
package com.drarelin.woocommerce.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseFragment extends Fragment {
    protected SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Set in onCreate, so getSupportActionBar must not be called before then.
     */
    FragmentActivity fActivity;
    Tracker tracker;
    /**
     * Read once at construction, so a later UpdateCurrency is not seen by fragments that already
     * exist.
     */
    public String currency = SettingsRecord.getCurrencyRecord();

    public Toolbar mToolbar;
    public Drawable mActionBarBackgroundDrawable;

    /**
     * Requires the host activity to be an ActionBarActivity, otherwise the cast throws.
     */
    public void setSupportProgressBarVisibility(boolean visibility) {
        ((ActionBarActivity)getActivity()).setSupportProgressBarVisibility(visibility);
    }
    public ActionBar getSupportActionBar() {
        // Requires the host activity to be an AppCompatActivity.
        return ((AppCompatActivity) fActivity).getSupportActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Log.e("tag", "inside base fragment onCreate");
        fActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view,  @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Settings.ENABLE_GOOGLE_ANALYTICS) {
            tracker = getTracker();
            tracker.setScreenName(getName());
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }


    /**
     * Subclasses override this to name their analytics screen; otherwise "Base Screen" is
     * reported.
     */
    protected String getName() {
        return "Base Screen";
    }

    public Tracker getTracker() {
        // Requires the application object to be MyApplication.
        return ((MyApplication)getActivity().getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
    }

}

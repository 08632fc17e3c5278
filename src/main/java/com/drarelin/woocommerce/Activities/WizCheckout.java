/*
 * Holds the checkout wizard layout, with a toolbar titled for checkout and an rr_loader overlay.
 * OnLoadingStart and OnLoadingCompleted show and hide that overlay. The menu hides the wishlist
 * and search entries.
 */
package com.drarelin.woocommerce.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarelin.woocommerce.R;

/**
 * Activity holding the checkout wizard layout
 */
public class WizCheckout extends BaseActivity {
    RelativeLayout RR_Layout;
    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wiz_checkout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        RR_Layout = (RelativeLayout) findViewById(R.id.rr_loader);
        // The title is set only when the layout has a toolbar.
        if (mToolbar != null) {
            mToolbar.setTitle(R.string.checkout);
            setSupportActionBar(mToolbar);

        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * GONE removes the overlay from the layout as well as from view.
     */
    public void OnLoadingCompleted() {
        RR_Layout.setVisibility(View.GONE);
    }

    public void OnLoadingStart() {
        RR_Layout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_wishlist).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
}

/*
 * Shows one order: the starting intent's string extra is handed to
 * OrderDetailFragment.newInstance, the toolbar's up arrow finishes the screen, and the search
 * entry of BaseActivity's menu is hidden.
 */
package com.drarelin.woocommerce.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.drarelin.woocommerce.Fragments.OrderDetailFragment;
import com.drarelin.woocommerce.R;

/**
 * Activity holding order detail fragment for the "order_id" extra
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Skipped on recreation, where the fragment manager restores the fragment it already made
        // with the order id, so only one detail fragment sits in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, OrderDetailFragment.newInstance(getIntent().getStringExtra("order_id")))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Unlike the cart screen, this screen leaves the cart entry visible.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
}

/*
 * Shows the user's order list by placing an OrderListFragment in the container, and hides the
 * orders and search entries from the menu the superclass builds.
 */
package com.drarelin.woocommerce.Activities;

import android.os.Bundle;
import android.view.Menu;

import com.drarelin.woocommerce.Fragments.OrderListFragment;
import com.drarelin.woocommerce.R;

/**
 * Activity holding orderlist fragment
 */
public class OrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new OrderListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_orders).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
}

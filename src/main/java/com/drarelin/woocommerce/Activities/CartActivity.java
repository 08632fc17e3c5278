/*
 * Hosts CartFragment in the container and closes on the toolbar's up arrow. It also hides the cart
 * and search entries of the menu built by BaseActivity.
 */
package com.drarelin.woocommerce.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.drarelin.woocommerce.Fragments.CartFragment;
import com.drarelin.woocommerce.R;

/**
 * Activity holding cart fragment
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Only on a fresh start: after a recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second CartFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CartFragment())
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
        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
}

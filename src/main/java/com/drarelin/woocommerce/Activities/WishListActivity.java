/*
 * Shows the wishlist in a WishListFragment, adding it only on first creation so that recreation
 * does not stack a second copy. The Up button returns to the parent activity. The wishlist and
 * search menu entries are hidden while this screen is open.
 */
package com.drarelin.woocommerce.Activities;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.drarelin.woocommerce.Fragments.WishListFragment;
import com.drarelin.woocommerce.R;

/**
 * Activity holding wishlist fragment
 */
public class WishListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new WishListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // navigateUpFromSameTask goes to the parent activity declared for this activity.
                NavUtils.navigateUpFromSameTask(this);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // These items are expected in the menu the superclass builds, since findItem returns null
        // for a missing one.
        menu.findItem(R.id.action_wishlist).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }
}

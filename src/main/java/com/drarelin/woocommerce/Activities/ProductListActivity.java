/*
 * Shows products in a ProductListFragment under a toolbar with a search box. When the intent has
 * extras, the fragment gets its filter map from the EXTRA_MAP extra; otherwise it starts with
 * none. If that map holds a MAP_SEARCH entry, its value is also written into the search box.
 * Searches run through doSearch go to the fragment, and the Up button returns to the declared
 * parent activity.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.HashMap;

/**
 * Activity holding product list fragment and
 * searchbox
 */
public class ProductListActivity extends BaseActivity {

    private CharSequence mTitle;
    public SlidingMenu sm;
    public boolean has_opt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        search = (SearchBox) findViewById(R.id.searchbox);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();

        // The fragment is added only on first creation, because after recreation the fragment
        // manager brings back the existing one.
        if (savedInstanceState == null) {

            if (getIntent().getExtras() != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.plcontainer, ProductListFragment.newInstance((HashMap) getIntent().getExtras().getSerializable(ProductListFragment.EXTRA_MAP)))
                        .commit();

                if(((HashMap) getIntent().getExtras().getSerializable(ProductListFragment.EXTRA_MAP)).containsKey(MapHelper.MAP_SEARCH)){
                    search.setSearchString(((HashMap) getIntent().getExtras().getSerializable(ProductListFragment.EXTRA_MAP)).get(MapHelper.MAP_SEARCH).toString());
                }
            }
            else
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.plcontainer, new ProductListFragment())
                        .commit();
        }

    }

    @Override
    protected void doSearch(String query) {
        ((ProductListFragment) getSupportFragmentManager().findFragmentById(R.id.plcontainer)).doSearch(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            Intent intent = NavUtils.getParentActivityIntent(this);
            // CLEAR_TOP with SINGLE_TOP reuses the parent already on the back stack and drops the
            // screens above it, instead of starting a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, intent);
            return true;
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }
}

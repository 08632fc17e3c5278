/*
 * Supplies shared toolbar, menu, search and broadcast handling for the app's screens. A subclass
 * must set mToolbar and search before calling init(), which enables voice search and routes
 * toolbar item clicks to other screens. openSearch() reveals the search box and fills it with
 * saved history; submitting a term restores the title, runs doSearch and stores the term.
 * onCreateOptionsMenu picks a menu by login state and hides cart, orders and wishlist entries
 * according to Settings flags. Between onResume and onPause, a receiver shows a dialog for each
 * matching broadcast.
 */
package com.drarelin.woocommerce.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.DBHandlers.SearchHistory;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.MainActivity;
import com.drarelin.woocommerce.Manifest;
import com.drarelin.woocommerce.R;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * When false, no menu is inflated and onCreateOptionsMenu returns false, so the screen shows
     * no options menu.
     */
    public boolean has_opt=true;
    public SearchBox search;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so it is registered
     * only while the activity is resumed.
     */
    private BroadcastReceiver mReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public Toolbar mToolbar;
    
    /**
     * Both search and mToolbar are dereferenced here, so they must be assigned before the call or
     * it throws NullPointerException.
     */
    public void init()
    {

        search.enableVoiceRecognition(this);
        search.setLogoText(getResources().getString(R.string.action_search));

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each handled item returns true to mark the click as consumed.
                int id = item.getItemId();

                if(id == R.id.action_login)
                {
                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    return true;
                }
                else if (id == R.id.action_cart)
                {
                    startActivity(new Intent(BaseActivity.this, CartActivity.class));
                    return true;
                }
                else if (id == R.id.action_wishlist)
                {
                    startActivity(new Intent(BaseActivity.this, WishListActivity.class));
                    return true;
                }
                else if (id == R.id.action_orders)
                {
                    startActivity(new Intent(BaseActivity.this, OrderListActivity.class));
                    return true;
                }
                else if(id == R.id.action_logout)
                {
                    // Logout clears the stored user, starts MainActivity and finishes this screen,
                    // so it is removed from the stack.
                    SettingsRecord.DeleteUser();
                    startActivity(new Intent(BaseActivity.this,MainActivity.class));
                    finish();
                    return true;
                }
                else if(id == R.id.action_search){
                    openSearch();
                }
                return false;
            }
        });
    }

    public void openSearch()
    {

        // The title stays blank while searching; onSearch and closeSearch are where the app name
        // is restored.
        mToolbar.setTitle("");

        search.revealFromMenuItem(R.id.action_search, this);

        // On each opening, every saved history entry is added as a suggestion with the cart icon.
        List<SearchHistory> searchHistories = SearchHistory.getList();

        for (SearchHistory history: searchHistories)
        {
            SearchResult option = new SearchResult(history.name,ContextCompat.getDrawable(this,R.drawable.ic_action_cart));
            search.addSearchable(option);
        }

        // Setting the listener replaces any listener set by an earlier opening.
        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
            }

            @Override
            public void onSearchClosed() {
            }

            @Override
            public void onSearchTermChanged() {
            }

            @Override
            public void onSearch(String searchTerm) {

                mToolbar.setTitle(R.string.app_name);
                
                // The search runs before the term is saved, so the new term appears among the
                // suggestions only from the next opening.
                doSearch(searchTerm);

                SearchHistory history = new SearchHistory(searchTerm);
                history.save();
            }

            @Override
            public void onSearchCleared() {

            }

        });

    
    }

    
    
    public void closeSearch()
    {
        search.hideCircularly(this);

        // The title is restored only when the box holds no text. Otherwise it stays blank.
        if(search.getSearchText().isEmpty())
            mToolbar.setTitle(R.string.app_name);
    }

    /**
     * Adds a product list for the query over the container instead of replacing it, and records
     * the transaction on the back stack as "Search". Subclasses may override this.
     */
    protected void doSearch(String query)
    {
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                ProductListFragment.newInstance(MapHelper.search(query))).addToBackStack("Search").commit();
    }

    protected SearchView searchViewAction;
    protected View target;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if(has_opt) {
            if (SettingsRecord.isLoggedIn()) {
                getMenuInflater().inflate(R.menu.user_loggedin, menu);
                // target holds the cart item's action view and is set only in the logged-in
                // branch.
                target=MenuItemCompat.getActionView(menu.findItem(R.id.action_cart));
            } else
                getMenuInflater().inflate(R.menu.main, menu);

            
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            searchViewAction = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        }
        
        // Cart and orders are hidden together when purchasing is disabled.
        if(has_opt && !Settings.ENABLE_PURCHASE)
        {
            menu.findItem(R.id.action_cart).setVisible(false);
            menu.findItem(R.id.action_orders).setVisible(false);
        }

        if(has_opt && !Settings.ENABLE_WISHLIST)
        {
            menu.findItem(R.id.action_wishlist).setVisible(false);
        }
        



        // Returning false keeps the menu from being displayed.
        return has_opt;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mirrors the toolbar click routing for menu items selected through the action bar. Search
        // is not handled here, and unmatched ids go to the superclass.
        int id = item.getItemId();

        if(id == R.id.action_login){
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            return true;
        }
        else if (id == R.id.action_cart)
        {
            startActivity(new Intent(BaseActivity.this, CartActivity.class));
            return true;
        }
        else if(id == R.id.action_wishlist){
            startActivity(new Intent(BaseActivity.this, WishListActivity.class));
            return true;
        }
        else if(id == R.id.action_orders){
            startActivity(new Intent(BaseActivity.this, OrderListActivity.class));
            return true;
        }
        else if(id == R.id.action_logout)
        {
            SettingsRecord.DeleteUser();
            startActivity(new Intent(BaseActivity.this,MainActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public SearchView getSearchViewAction() {
        return searchViewAction;
    }

    public void setSearchViewAction(SearchView searchViewAction) {
        this.searchViewAction = searchViewAction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts with this action arrive. Passing the C2D_MESSAGE permission at
        // registration limits senders to apps holding that permission.
        IntentFilter intentFilter = new IntentFilter("com.drarelin.woocommerce.CHECKL");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String msg_for_me = intent.getStringExtra("message");

                // The broadcast's message extra becomes the body of a dialog titled with the
                // expired string, which closes itself when a button is pressed.
                new MaterialDialog.Builder(BaseActivity.this)
                        .title(R.string.expired)
                        .autoDismiss(true)
                        .content(msg_for_me)
                        .show();
            }
        };
        registerReceiver(mReceiver, intentFilter, Manifest.permission.C2D_MESSAGE, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    public class LicenceRevicer extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}

/*
 * Runs the home screen. It binds the layout, links the toolbar button and the search box menu to a
 * navigation drawer, and gives the toolbar and search box to the base class before calling init().
 * It fetches store metadata once to update the stored currency, optionally registers for push
 * messages, and shows the widget page named by the "page" extra, or "home" by default. A back
 * press closes the search, returns from a product list to home, pops a web view, or exits on a
 * second press when this is the task root.
 */
package com.drarelin.woocommerce;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Meta;
import com.drarelin.api.models.UserModel;
import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Common.GCMRegister;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.Fragments.NavigationFragment;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.Fragments.Webview;
import com.drarelin.woocommerce.Fragments.WidgetPageFragment;
import com.drarelin.woocommerce.View.ProductMenu.ProductContextMenuManager;
import com.drarelin.woocommerce.databinding.ActivityMainBinding;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.Locale;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MainActivity extends BaseActivity {

    ActivityMainBinding binding;
    

    
    

    /**
     * Kept so that the exit hint can be cancelled by the confirming press.
     */
    Toast toast;

    UserModel user = new UserModel();

    FragmentManager fragmentManager;
    private NavigationFragment navigationFragment;
    
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Zero means no press
     * yet, so the first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    
    String TAG="MA";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        // The base class reads mToolbar in init() and openSearch(), so it is taken from the
        // binding before init() runs.
        mToolbar=binding.toolbar;
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // When the language is forced, the locale is switched during creation, after the layout is
        // set.
        if (Settings.FORCE_LANGUAGE)
            changeLang(Settings.LANGUAGE);
        
        binding.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                // Any drawer movement hides the product context menu.
                ProductContextMenuManager.getInstance().hide();
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        fragmentManager = getSupportFragmentManager();
        // The navigation fragment comes from the layout and is given the drawer layout.
        navigationFragment = (NavigationFragment)
                fragmentManager.findFragmentById(R.id.navigation_fragment);
        navigationFragment.setDrawerLayout(binding.drawerLayout);

        search=binding.searchbox;
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
                binding.drawerLayout.openDrawer(GravityCompat.START);

            }
        });


        // This call is asynchronous. The currency is updated only for a non-null body with no
        // error, and onFailure takes no action.
        WooCommerceAPI.getInstance().getApiService().Meta().enqueue(new Callback<Meta>() {
            @Override
            public void onResponse(Response<Meta> response, Retrofit retrofit) {
                if (response.body() != null && !response.body().hasError()) {
                    SettingsRecord.UpdateCurrency(response.body().currency_format);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });


        // init() runs only after both search and mToolbar have been assigned, which it requires.
        init();
        
        if(Settings.ENABLE_PUSH_NOTIFICATION)
        {
            new GCMRegister(this);
        }
        
        if(SettingsRecord.isLoggedIn())
        {
           
        }

        // The page name comes from the string extra when present, otherwise "home". replace leaves
        // only this page in the container.
        if(getIntent().hasExtra("page"))
            getSupportFragmentManager().beginTransaction().replace(R.id.container, WidgetPageFragment.newInstance(getIntent().getExtras().
                    getString("page"))).commit();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.container, WidgetPageFragment.newInstance("home")).commit();
    }

    @Override
    public void onBackPressed() {
        
        ProductContextMenuManager.getInstance().hide();
        
        // The first matching case wins, so an open search box is closed without leaving the
        // screen.
        if(search.getVisibility() == View.VISIBLE)
        {
            closeSearch();
        }
        else if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductListFragment)
        {
            // From a product list, back swaps in the home page instead of popping the back stack.
            mToolbar.setTitle(R.string.app_name);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, WidgetPageFragment.newInstance("home")).commit();
        }
        else if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof Webview)
        {
            Log.e(TAG,"back press fragment instance of webview");
            getSupportFragmentManager().popBackStack();
        }
        else if (isTaskRoot())
        {
            // a second press within four seconds closes the app
            if (lastBackPressTime < System.currentTimeMillis() - 4000)
            {
                // Example: with 10000 stored, a press at 13000 exits, because 10000 is not below
                // 9000; a press at 15000 shows the hint again, because 10000 is below 11000.
                toast = Toast.makeText(this, R.string.press_again_close, Toast.LENGTH_LONG);
                toast.show();
                lastBackPressTime = System.currentTimeMillis();
            }

            else
            {
                // The hint toast is cancelled before the default back handling runs.
                if (toast != null) {
                    toast.cancel();
                }

                super.onBackPressed();
            }
        }
        else
        {
            // When this is not the task root, the task is moved to the background instead of
            // finishing this activity.
            moveTaskToBack(true);
        }
    }

    
    
    /**
     * Sets the JVM default locale and updates this context's resource configuration. Strings
     * looked up after the call resolve in the new locale.
     */
    public void changeLang(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Overrides the base version to use the home logged-in menu. It skips hiding cart, orders and
     * wishlist by Settings flags.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if(this.has_opt) {
            if (SettingsRecord.isLoggedIn()) {
                getMenuInflater().inflate(R.menu.home_user_loggedin, menu);
                target = MenuItemCompat.getActionView(menu.findItem(R.id.action_cart));
            } else
                getMenuInflater().inflate(R.menu.main, menu);

            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            searchViewAction = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        }
        
        return has_opt;
    }
}

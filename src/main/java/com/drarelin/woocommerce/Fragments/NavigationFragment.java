/*
 * Shows the navigation drawer's menu list under a header and lets the user walk down into submenus
 * and back again. Entries come from the local MenuItem store at once, then loadMenu asks the
 * server for the menu and rewrites the stored dynamic entries when the server's version string
 * differs from the saved one. A stack of MenuItem records the way back: each tap on an item with
 * children pushes an entry, and the header button pops one, returning to the top menu when the
 * stack empties. Taps on items with a non-zero type run a 400 ms delayed action that opens a
 * product list, product detail, web page, external browser or widget page. The host must call
 * setDrawerLayout, or closing the drawer is skipped and opening it on first run fails.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.db.MenuItem;
import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.MenuViewModel;
import com.drarelin.woocommerce.databinding.DrawerHeaderBinding;
import com.drarelin.woocommerce.databinding.FragmentNavigationBinding;
import com.pixplicity.easyprefs.library.Prefs;

import fr.tkeunebr.gravatar.Gravatar;

import java.util.List;
import java.util.Stack;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NavigationFragment extends BaseFragment {
    FragmentNavigationBinding binding;
    DrawerLayout drawerLayout;
    DrawerHeaderBinding headerBinding;
    MenuViewModel viewModel = new MenuViewModel();
    FragmentManager fragmentManager;
    /**
     * Holds one entry per opened submenu level. When opened from the top level, the entry is a new
     * item with parent 0 and the "home" name. Otherwise the entry is set from the tapped item's
     * parent.
     */
    private Stack<MenuItem> parentMenues = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because the delayed runnables below use it after this call returns.
        fragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNavigationBinding.inflate(inflater, container, false);
        headerBinding = DrawerHeaderBinding.inflate(inflater, container, false);
        headerBinding.imageView3.setImageDrawable(ContextCompat.getDrawable(getActivity(), Settings.NAV_HEADER));

        // Logged in: shows display name, email and a 100 px Gravatar built from the email. Logged
        // out: shows the store name and hides email and avatar.
        if (SettingsRecord.isLoggedIn()) {
            headerBinding.email.setVisibility(View.VISIBLE);
            headerBinding.avatar.setVisibility(View.VISIBLE);
            headerBinding.tvDisplayname.setText(SettingsRecord.getUser().display_name.toString());
            headerBinding.email.setText(SettingsRecord.getUser().user_email);
            String gravatarUrl = Gravatar.init()
                    .with(SettingsRecord.getUser().user_email)
                    .defaultImage("https://uxcam.com/images/join-uxcam.png")
                    .size(100)
                    .build();
            Log.e("tag", "gravatar url = " + gravatarUrl);
            Utils.loadImage(headerBinding.avatar, gravatarUrl);
        } else {
            headerBinding.tvDisplayname.setText(getActivity().getResources().getString(R.string.store_name));
            headerBinding.email.setVisibility(View.GONE);
            headerBinding.avatar.setVisibility(View.GONE);
        }

        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        headerBinding.executePendingBindings();
        // Added as a non-selectable header, so it takes list position 0 and every item index in
        // the click handler is shifted by one.
        binding.list.addHeaderView(headerBinding.getRoot(), null, false);
        headerBinding.navFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_white_24dp));

        headerBinding.navFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a submenu open, the button steps back one level. Example: open top-level A,
                // then its child B, giving a stack of [home entry, entry for B's parent]. The
                // first press pops the second entry; one is left, so that entry's children and
                // name are shown. The second press pops the home entry, the stack is empty, and
                // the full top menu and home icon return.
                if (!parentMenues.isEmpty()) {
                    MenuItem item = parentMenues.pop();
                    if (parentMenues.size() == 0) {
                        updateMenu(MenuItem.listAllMenu());
                        headerBinding.navFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_white_24dp));
                        headerBinding.setFab(null);
                    } else if (item != null) {
                        updateMenu(item.getChilds());
                        headerBinding.setFab(Html.fromHtml(item.name));
                    }
                } else {
                    // With no submenu open, the button goes home: it closes the drawer, then after
                    // 400 ms resets the list to the top menu, puts the home widget page in the
                    // container and sets the toolbar title to the app name.
                    closeDrawer();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMenu(MenuItem.listAllMenu());
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, WidgetPageFragment.newInstance("home"))
                                    .commit();
                            ((BaseActivity) getActivity()).mToolbar.setTitle(R.string.app_name);
                        }
                    }, 400);
                }
            }
        });

        // Fills the list from the local store so the drawer has entries before the network reply
        // arrives.
        viewModel.items.addAll(MenuItem.listAllMenu());

        loadMenu();

        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the drawer header
                final MenuItem nav = viewModel.items.get(position - 1);

                // Items of type 0 do nothing at all: no navigation, no submenu. Setting nav_drawer
                // marks the drawer as used, so loadMenu will not open it automatically afterwards.
                if (nav.getMenu_type() != 0) {
                    Prefs.putBoolean("nav_drawer", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        // Type 1 opens a product list for category value and name. Type 2 opens
                        // the product detail activity. Type 3 opens the in-app web view for value.
                        // Type 4 opens value in an external browser. Type 5 opens the widget page
                        // named by value. Any other type does nothing, though a submenu can still
                        // open below.
                        switch (nav.getMenu_type()) {
                            case 1:
                                fragmentManager.beginTransaction()
                                        .replace(R.id.container, ProductListFragment.newInstance(MapHelper.cat(String.valueOf(nav.value), String.valueOf(nav.name))))
                                        .addToBackStack("fragBack")
                                        .commit();
                                break;
                            case 2:
                                Intent toP = new Intent(getActivity(), ItemDetailActivity.class);
                                toP.putExtra("productId", String.valueOf(nav.value));
                                startActivity(toP);
                                break;
                            case 3:
                                fragmentManager.beginTransaction()
                                        .replace(R.id.container, Webview.newInstance(String.valueOf(nav.value)))
                                        .addToBackStack("fragBack")
                                        .commit();
                                break;
                            case 4:
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(nav.value)));
                                startActivity(browserIntent);
                                break;
                            case 5:
                                fragmentManager.beginTransaction()
                                        .replace(R.id.container, WidgetPageFragment.newInstance(nav.value))
                                        .addToBackStack("fragBack")
                                        .commit();
                                break;
                        }
                        }
                    }, 400);

                    // An item with children keeps the drawer open and swaps the list to those
                    // children with a back arrow and the item's name. Its delayed action above
                    // still runs. An item without children closes the drawer.
                    if (nav.hasChild()) {
                        updateMenu(nav.getChilds());
                        headerBinding.navFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
                        headerBinding.setFab(Html.fromHtml(nav.name));
                        MenuItem k = new MenuItem();
                        // The pushed entry decides what the back press shows. A non-zero parent
                        // builds it from that parent through setasParent; a top-level item gets
                        // parent 0 and the "home" name.
                        if (nav.parent != 0) {
                            k.setasParent(nav.parent);
                        } else {
                            k.parent = 0;
                            k.name = getString(R.string.home);
                        }
                        parentMenues.add(k);
                    } else {
                        closeDrawer();
                    }

                }
            }
        });

        return binding.getRoot();

    }

    public void loadMenu(){
        // Runs asynchronously. A null body is handled as a failure, and an error reply shows its
        // readable message in a Snackbar.
        WooCommerceAPI.getInstance().getApiService().MenuList().enqueue(new Callback<MenuItem.Response>() {
            @Override
            public void onResponse(Response<MenuItem.Response> menuresponse, Retrofit retrofit) {
                MenuItem.Response response = menuresponse.body();
                if (response == null) {
                    onFailure(null);
                    return;
                }
                if(!response.hasError()){
                    // Rebuilds when the server version is null, empty or different from the stored
                    // one. Example: stored "3" and server "4" deletes the dynamic rows, inserts
                    // the server menus and saves "4". A later reply of "4" then changes nothing.
                    // An empty version triggers a rebuild on every load.
                    if(response.version == null || response.version.equals("") || !response.version.equals(SettingsRecord.getVersion())){
                        MenuItem.deleteDynamic();
                        // An empty server list still removes the old dynamic rows and inserts
                        // nothing, leaving whatever listAllMenu returns.
                        if(response.menus.size() > 0){
                            MenuItem.InsertList(response.menus);
                        }
                        SettingsRecord.UpdateVersion(response.version);
                        // The rebuilt menu is the top level: a submenu opened before is left.
                        parentMenues.clear();
                        headerBinding.navFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_white_24dp));
                        headerBinding.setFab(null);
                        updateMenu(MenuItem.listAllMenu());
                    }
                }else{
                    Snackbar.make(((BaseActivity)getActivity()).mToolbar, response.getReadableError(), Snackbar.LENGTH_LONG).show();
                }

                // Opens the drawer once, 100 ms after the first reply, then sets the flag so it
                // never happens again. This runs after both a normal and an error reply, but not
                // on failure. drawerLayout must already be set.
                if(!Prefs.getBoolean("nav_drawer",false)){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawerLayout.openDrawer(GravityCompat.START);
                            Prefs.putBoolean("nav_drawer",true);
                        }
                    }, 100);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Shows the generic error text. This is also reached with a null throwable when
                // onResponse gets an empty body.
                Snackbar.make(((BaseActivity)getActivity()).mToolbar, StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Replaces the contents of the view model's list in place rather than the list object itself,
     * so the list bound in onCreateView stays the same instance.
     */
    public void updateMenu(List<MenuItem> items) {
        viewModel.items.clear();
        viewModel.items.addAll(items);
    }

    /**
     * Skipped when no drawer has been set, so item taps work without a host drawer.
     */
    private void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

}

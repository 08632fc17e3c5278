/*
 * Drives MainActivity under Robolectric against ShopServer. It covers the home page's eight
 * widgets and their taps, rebinding of recycled widget rows, error screens when the page or menu
 * request fails, the drawer menu stored in the database and its navigation, search from the
 * toolbar, the back-button rules, and the message shown when the shop refuses the app's key.
 * Before each test the server is started once and its state and the app's statics are reset, so
 * each test gets a fresh home page and menu. The helpers find the fragment in R.id.container and
 * the drawer's ListView, and tapMenu and row run the looper after acting so the next assertion
 * sees the result.
 */
package com.drarelin.woocommerce;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarelin.api.ClientConfig;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.WidgetItem;
import com.drarelin.api.models.db.MenuItem;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Adapters.WidgetPageAdapter;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SearchHistory;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.Fragments.Webview;
import com.drarelin.woocommerce.Fragments.WidgetPageFragment;
import com.drarelin.woocommerce.databinding.WidgetBannerBinding;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity against the stand-in shop, with its home page, drawer, search and back
 * rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void shop() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
    }

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Navigation replaces the fragment in the main container, so the tests check the type of what
     * is shown there.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView widgets() {
        return (RecyclerView) shown().getView().findViewById(R.id.list);
    }

    private ListView drawer() {
        return (ListView) activity.findViewById(R.id.navigation_fragment).findViewById(R.id.list);
    }

    /**
     * Only MenuItem rows are compared because the list can hold other rows; a name that is not
     * found fails the test and reports the name.
     */
    private void tapMenu(String name) {
        ListView list = drawer();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof MenuItem && name.equals(((MenuItem) row).name)) {
                list.performItemClick(null, i, i);
                Screens.idle(500);
                return;
            }
        }
        throw new AssertionError(name + " is not in the drawer");
    }

    /** Runs the drawer's slide as drawing frames would (Robolectric draws none). */
    private boolean slideDrawer() {
        // Returns true so it can sit inside an until condition and run on every poll.
        activity.binding.drawerLayout.computeScroll();
        return true;
    }

    private void homeLoaded() {
        // Eight widgets make up the home page, which the row indexes used in these tests rely on.
        Screens.until("the home widgets", () -> widgets().getAdapter() != null && widgets().getAdapter().getItemCount() == 8);
    }

    @Test
    public void homePageShowsTheShopsWidgetsAndATapRunsItsAction() {
        start();
        homeLoaded();
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertEquals("$", Utils.getCurrency());

        // widget 4 is the titled grid: a tap on its first cell shows that category's products
        RecyclerView list = widgets();
        list.scrollToPosition(3);
        Screens.idle(100);
        // Tapping the first cell replaces the home page with a ProductListFragment whose map holds
        // category "10".
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.gridItemContainer).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown() instanceof ProductListFragment);
        assertEquals("10", ((java.util.HashMap) shown().getArguments().getSerializable(ProductListFragment.EXTRA_MAP)).get(MapHelper.MAP_CAT));
    }

    private BindingRecyclerViewAdapter.ViewHolder row(int position) {
        widgets().scrollToPosition(position);
        Screens.idle(100);
        return (BindingRecyclerViewAdapter.ViewHolder) widgets().findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aRecycledRowShowsOnlyTheItemItIsBoundTo() {
        start();
        homeLoaded();
        WidgetPageAdapter adapter = (WidgetPageAdapter) widgets().getAdapter();

        // the titled grid (Clothing, Music, Stationery) bound to the two cells of the other grid
        WidgetItem grid = adapter.getAdapterItem(3);
        WidgetItem other = new WidgetItem();
        other.type = 4;
        other.title = grid.title;
        other.items = adapter.getAdapterItem(4).items;
        GridLayout cells = (GridLayout) row(3).itemView.findViewById(R.id.listg);
        // Binding the titled-grid row to the other grid's two items must remove the earlier cells,
        // leaving two children with the texts T-shirts and Accessories.
        adapter.onBindBinding(row(3).binding, 2, R.layout.widget_grid, 3, other);
        assertEquals(2, cells.getChildCount());
        assertEquals("T-shirts\nAccessories\n", Screens.texts(cells));

        // a carousel bound again keeps one divider between its entries
        WidgetItem carousel = new WidgetItem();
        carousel.type = 5;
        carousel.items = new ArrayList<>();
        for (String price : new String[]{"12", "15"}) {
            WidgetItem.ListI entry = new WidgetItem.ListI();
            entry.value = new WidgetItem.Values();
            entry.value.title = "Album";
            entry.value.price = entry.value.regular_price = price;
            carousel.items.add(entry);
        }
        RecyclerView entries = (RecyclerView) row(5).itemView.findViewById(R.id.list);
        // The gap between the first two entries is measured after each of two binds; equal gaps
        // show that binding again added no second divider.
        int[] gaps = new int[2];
        for (int i = 0; i < 2; i++) {
            adapter.onBindBinding(row(5).binding, 2, R.layout.widget_carousel, 5, carousel);
            // requestLayout followed by an idle lays out the inner list again, so the child
            // positions are current.
            entries.requestLayout();
            Screens.idle(100);
            gaps[i] = entries.getChildAt(1).getLeft() - entries.getChildAt(0).getRight();
        }
        assertEquals(gaps[0], gaps[1]);

        // a banner with no entries shows no picture
        WidgetItem banner = new WidgetItem();
        banner.type = 3;
        banner.items = new ArrayList<>();
        // A banner with no entries must leave the image without a drawable.
        adapter.onBindBinding(row(2).binding, 2, R.layout.widget_banner, 2, banner);
        assertNull(((WidgetBannerBinding) row(2).binding).imgSingleimage.getDrawable());
    }

    @Test
    public void aHomePageAndMenuTheShopCannotServeShowAnError() {
        // The page request fails with status 0 and the menu request with 500; the page must show
        // its error button and the activity the error string.
        ShopServer.fail("/inAppPages/page", 0);
        ShopServer.fail("/menu", 500);
        start();
        Screens.until("the page's error", () -> shown().getView().findViewById(R.id.buttonError) != null
                && ((View) shown().getView().findViewById(R.id.buttonError).getParent()).isShown());
        Screens.until("the menu's error", () -> Screens.shows(activity, StringList.getErrorString()));
    }

    @Test
    public void drawerMenuIsStoredOpensByItselfAndNavigates() {
        start();
        // The menu is stored once the version becomes "1", and it then holds seven items.
        Screens.until("the shop's menu", () -> SettingsRecord.getVersion().equals("1"));
        assertEquals(7, MenuItem.listAllMenu().size());
        // slideDrawer runs on each poll because no frames are drawn; on the first start the drawer
        // opens by itself and records nav_drawer in Prefs.
        Screens.until("the drawer opening by itself", () -> slideDrawer() && activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(Prefs.getBoolean("nav_drawer", false));

        // Clothing has children: its products are shown and its submenu opens
        tapMenu("Clothing");
        assertTrue(shown() instanceof ProductListFragment);
        Screens.until("the category's list", () -> "Clothing".equals(activity.getSupportActionBar().getTitle()));
        // One row is not a menu entry; Clothing's submenu has three entries, the first being
        // Hoodies.
        assertEquals(3, drawer().getCount() - 1);
        assertEquals("Hoodies", ((MenuItem) drawer().getItemAtPosition(1)).name);

        // the header button steps back up, then goes home
        View fab = activity.findViewById(R.id.nav_fab);
        fab.performClick();
        // The first tap returns to the top menu of seven; the second closes the drawer and shows
        // the home page again.
        assertEquals(7, drawer().getCount() - 1);
        fab.performClick();
        Screens.until("the drawer closing", () -> slideDrawer() && !activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        Screens.idle(500);
        assertTrue(shown() instanceof WidgetPageFragment);
    }

    @Test
    public void submittedSearchOpensItsListIsSavedAndOfferedNextTime() {
        start();
        homeLoaded();
        // Running the action_search item makes the search box visible.
        activity.mToolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(View.VISIBLE, activity.search.getVisibility());
        EditText field = (EditText) activity.search.findViewById(R.id.searchbox_search);
        field.setText("hoodie");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Screens.until("the search's list", () -> shown() instanceof ProductListFragment);
        assertEquals("Search for hoodie", activity.getSupportActionBar().getTitle().toString());
        RecyclerView results = (RecyclerView) shown().getView().findViewById(R.id.list);
        // Four products match "hoodie", and the query then heads SearchHistory.
        Screens.until("the products found", () -> results.getAdapter().getItemCount() == 4);
        assertEquals("hoodie", SearchHistory.getList().get(0).name);

        activity.closeSearch();
        activity.openSearch();
        // With the field emptied, the saved searches are listed under searchbox_results, and
        // "hoodie" comes first.
        field.setText("");
        LinearLayout offered = (LinearLayout) activity.search.findViewById(R.id.searchbox_results);
        assertEquals("hoodie", ((TextView) offered.getChildAt(0)).getText().toString());
    }

    @Test
    public void backClosesSearchThenListThenPage() {
        start();
        homeLoaded();
        activity.openSearch();
        // Back first closes an open search; after that it pops a list or page fragment back to the
        // home page.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.search.getVisibility());

        tapMenu("Music");
        assertTrue(shown() instanceof ProductListFragment);
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown() instanceof WidgetPageFragment);

        tapMenu("About us");
        assertTrue(shown() instanceof Webview);
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown() instanceof WidgetPageFragment);

        activity.finish();
    }

    @Test
    public void atTheTaskRootASecondBackWithinFourSecondsCloses() throws Exception {
        start();
        activity.onBackPressed();
        // The first back at the task root only shows a toast.
        assertEquals(activity.getString(R.string.press_again_close), ShadowToast.getTextOfLatestToast());
        // the app reads the wall clock
        Thread.sleep(4100);
        // After more than four seconds the earlier press no longer counts, so this press acts as a
        // first press and the next one, inside the window, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShopRefusingTheAppsKeyShowsPluginNotConfigured() throws Exception {
        // The WooCommerceAPI singleton is swapped through reflection so that initialize builds a
        // client with a secret the shop refuses; the finally block restores the configured one so
        // later tests are unaffected.
        Field singleton = WooCommerceAPI.class.getDeclaredField("sSingleton");
        singleton.setAccessible(true);
        Object configured = singleton.get(null);
        singleton.set(null, null);
        try {
            WooCommerceAPI.initialize((Application) RuntimeEnvironment.getApplication(),
                    new ClientConfig(RuntimeEnvironment.getApplication().getString(R.string.shop_url), "ck_stand_in", "not_the_secret"));
            start();
            Screens.until("the error", () -> Screens.shownText(activity.getWindow().getDecorView(), "Plugin Not Configured") != null);
        } finally {
            singleton.set(null, configured);
        }
    }
}

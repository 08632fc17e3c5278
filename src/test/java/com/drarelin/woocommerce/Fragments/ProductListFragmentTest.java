/*
 * Drives ProductListActivity and its ProductListFragment under Robolectric against ShopServer. It
 * covers paging on scroll, the sort and filter dialogs and the request parameters they set, list,
 * grid and grocery rows with their cart and wish actions, error replies, and replies that arrive
 * after the screen or dialog has closed. Each test opens the screen with a MapHelper map in the
 * intent, then waits with Screens.until for a known item count before it touches rows, because the
 * shop replies asynchronously. PRODUCT_LIST_TYPE and GROCERY_MODE are static, so modes() puts them
 * back after every test. Cart contents are read from the shop through Screens.inCart, not from the
 * screen.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.models.Product;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Activities.LoginActivity;
import com.drarelin.woocommerce.Activities.ProductListActivity;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;
import com.drarelin.woocommerce.View.dialogs.FilterFragment;
import com.drarelin.woocommerce.databinding.BindGridItemProductBinding;
import com.drarelin.woocommerce.databinding.BindItemProductGroceryBinding;
import com.drarelin.woocommerce.databinding.BindListItemProductsBinding;
import com.drarelin.woocommerce.databinding.BindListItemProductsBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import fr.ganfra.materialspinner.MaterialSpinner;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product list against the stand-in shop: pages, sort, filter, rows and their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {

    /**
     * open() replaces all three, so the helpers always act on the most recently opened screen.
     */
    ActivityController<ProductListActivity> screen;
    ProductListActivity activity;
    RecyclerView list;

    @Before
    public void shop() {
        ShopServer.startOnce();
        ShopServer.reset();
        Screens.freshStatics();
    }

    @After
    public void modes() {
        Settings.PRODUCT_LIST_TYPE = 0;
        Settings.GROCERY_MODE = false;
    }

    /**
     * The map travels as the EXTRA_MAP extra; setup() runs the activity through create, start and
     * resume before this returns.
     */
    private void open(HashMap<String, String> map) {
        Intent intent = new Intent().putExtra(ProductListFragment.EXTRA_MAP, map);
        screen = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        activity = screen.get();
        list = (RecyclerView) activity.findViewById(R.id.list);
    }

    /**
     * Titles are read straight from the adapter in adapter order, so sort results can be checked
     * by position.
     */
    private List<String> titles() {
        BindingRecyclerViewAdapter<Product> adapter = (BindingRecyclerViewAdapter<Product>) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getAdapterItem(i).title);
        return titles;
    }

    private void count(final int n) {
        Screens.until(n + " products", () -> list.getAdapter().getItemCount() == n);
    }

    /**
     * A row has a view holder only once it is laid out, so the list is scrolled there and the
     * looper run first; the unchecked cast lets each caller choose the row's binding type.
     */
    private <T> T row(int position) {
        list.scrollToPosition(position);
        Screens.idle(50);
        return (T) ((BindingRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position)).binding;
    }

    /**
     * A product missing from the cart counts as quantity 0, so the waits can compare against a
     * number in either case.
     */
    private static float inCart(String productId) throws Exception {
        Cart.Item item = Screens.inCart(productId);
        return item == null ? 0 : item.quantity;
    }

    private ProductListFragment fragment() {
        return (ProductListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.plcontainer);
    }

    /**
     * The position is an index into the sort dialog's list: the tests use 1 for popularity, 2 for
     * rating, 3 for newest and 4 for price low to high.
     */
    private void sort(int position) {
        activity.findViewById(R.id.fab_sort_inner).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** Opens the filter dialog; its request is on its way, its reply not yet handled. */
    private FilterFragment filter() {
        // Running the pending transactions makes the child fragment findable by its "Filter" tag
        // straight away.
        activity.findViewById(R.id.fab_filter).performClick();
        fragment().getChildFragmentManager().executePendingTransactions();
        return (FilterFragment) fragment().getChildFragmentManager().findFragmentByTag("Filter");
    }

    /**
     * Only the latest dialog is checked, which in the cart tests is the progress dialog opened by
     * the tap.
     */
    private static boolean progressShowing() {
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void aCategorysListShowsItsFirstPageAndTheNextOnScroll() {
        open(MapHelper.cat("10", "Clothing"));
        // The first page holds at least ten products; after the scroll to its end the category's
        // list grows to twelve.
        Screens.until("the first page", () -> list.getAdapter().getItemCount() >= 10);
        assertEquals("Clothing", activity.getSupportActionBar().getTitle());
        assertEquals("Hoodie", titles().get(0));
        // The jump to the last row is followed by a small scrollBy, so that a scroll by some
        // distance takes place at the end of the list.
        list.scrollToPosition(9);
        list.scrollBy(0, 10);
        count(12);
    }

    @Test
    public void sortAndFilterReloadWhatTheShopReturns() {
        open(MapHelper.cat("10", "Clothing"));
        Screens.until("the first page", () -> list.getAdapter().getItemCount() >= 10);

        activity.findViewById(R.id.fab_sort_inner).performClick();
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView choices = sort.getListView();
        choices.performItemClick(null, 4, 4);   // price: low to high
        // With the cheapest first, "V-Neck T-Shirt" comes to the top.
        Screens.until("the sorted list", () -> !titles().isEmpty() && "V-Neck T-Shirt".equals(titles().get(0)));

        activity.findViewById(R.id.fab_filter).performClick();
        Screens.idle(50);
        final FilterFragment filter = (FilterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.plcontainer).getChildFragmentManager().findFragmentByTag("Filter");
        // The loader is hidden once the filters reply has been handled; only then does the list
        // hold the attribute rows.
        Screens.until("the shop's filters", () -> filter.getView().findViewById(R.id.fl_loader).getVisibility() == View.GONE);
        ExpandableListView attributes = (ExpandableListView) filter.getView().findViewById(R.id.lvExp);
        // Group 0 is the colour attribute, and the adapter hands back the CheckBox itself as the
        // child.
        CheckBox red = (CheckBox) attributes.getExpandableListAdapter().getChild(0, 0);
        assertEquals("Red", red.getText().toString());
        red.setChecked(true);
        filter.getView().findViewById(R.id.btn_apply).performClick();
        // Filtering keeps the chosen sort: the three red products arrive cheapest first, with
        // Hoodie last.
        Screens.until("the red products, still cheapest first", () -> titles().size() == 3 && titles().get(2).equals("Hoodie")
                && titles().containsAll(Arrays.asList("Beanie", "T-Shirt")));
    }

    @Test
    public void addToCartFromARowSignedOutAsksToSignIn() {
        open(MapHelper.cat("20", "Music"));
        count(2);
        BindListItemProductsBinding album = row(0);
        album.addTocart.performClick();
        // When signed out, add to cart opens LoginActivity instead of calling the shop.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToCartFromARowSignedInAndTheContextMenusWishAndCart() throws Exception {
        // signUpFresh gives a new user with an empty cart, so the quantities below start from
        // zero.
        Screens.signUpFresh();
        open(MapHelper.cat("20", "Music"));
        count(2);
        BindListItemProductsBinding album = row(0);
        album.addTocart.performClick();
        Screens.until("the album in the cart", () -> inCart("201") == 1);

        BindListItemProductsBinding single = row(1);
        single.btnMore.performClick();
        // the menu's buttons ignore a second tap until the looper has run
        activity.findViewById(R.id.btnWish).performClick();
        Screens.idle(50);
        // The wish list is local, so it can be checked as soon as the looper has run.
        assertTrue(WishList.inList(202));
        activity.findViewById(R.id.btnCart).performClick();
        Screens.until("the single in the cart", () -> inCart("202") == 1);
    }

    @Test
    public void aMenuLeftOpenOnAClosedListDoesNotSwallowTheNextListsFirstTap() {
        open(MapHelper.cat("20", "Music"));
        count(2);
        this.<BindListItemProductsBinding>row(0).btnMore.performClick();
        // The first screen is destroyed while its row menu is still open; on the new screen the
        // first tap must still open the menu, which the btnWish lookup proves.
        screen.pause().stop().destroy();
        open(MapHelper.cat("20", "Music"));
        count(2);
        this.<BindListItemProductsBinding>row(0).btnMore.performClick();
        assertNotNull(activity.findViewById(R.id.btnWish));
    }

    @Test
    public void gridRowsSendAVariableProductToItsDetail() throws Exception {
        // The value 1 selects the grid layout; modes() sets it back to 0.
        Settings.PRODUCT_LIST_TYPE = 1;
        Screens.signUpFresh();
        open(MapHelper.cat("11", "Hoodies"));
        count(4);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        BindGridItemProductBinding hoodie = row(0);
        hoodie.btnMore.performClick();
        // The cart button on this row does not add the product; it opens ItemDetailActivity with
        // product id "101".
        activity.findViewById(R.id.btnCart).performClick();
        Screens.idle(50);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("productId"));
    }

    /** A fresh user's Music list in grocery rows, with its first album put in the cart. */
    private BindListItemProductsBinding albumInCart() throws Exception {
        Settings.GROCERY_MODE = true;
        Screens.signUpFresh();
        open(MapHelper.cat("20", "Music"));
        count(2);
        final BindListItemProductsBinding album = row(0);
        // The quantity buttons stay hidden until the product is in the cart, and the wait below
        // ends when the add reply makes them visible.
        assertEquals(View.GONE, album.quaPlus.getVisibility());
        album.addTocart.performClick();
        Screens.until("the quantity buttons", () -> album.quaPlus.getVisibility() == View.VISIBLE);
        return album;
    }

    @Test
    public void groceryRowsChangeTheQuantityOnceInTheCart() throws Exception {
        BindListItemProductsBinding album = albumInCart();
        // Plus and minus change the cart quantity one at a time, 1 to 2 and back to 1, checked
        // against the shop.
        album.quaPlus.performClick();
        Screens.until("two albums", () -> inCart("201") == 2);
        album.quaMinus.performClick();
        Screens.until("one album", () -> inCart("201") == 1);
        // The row shows the quantity as a float, so a quantity of one appears as "1.0".
        Screens.until("the row showing one", () -> "1.0".equals(album.quaTv.getText().toString()));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyMessageAndTheSearchBoxSearchesAgain() {
        // A search with no matches shows the no_items_found text, and the bar is titled "Search
        // for zzzz".
        open(MapHelper.search("zzzz"));
        Screens.until("the empty message", () -> Screens.shownText(activity.getWindow().getDecorView(),
                activity.getString(R.string.no_items_found)) != null);
        assertEquals("Search for zzzz", activity.getSupportActionBar().getTitle().toString());

        activity.openSearch();
        EditText field = (EditText) activity.search.findViewById(R.id.searchbox_search);
        field.setText("cap");
        // IME_ACTION_SEARCH submits the box's text as a new search on the same screen; only "Cap"
        // matches.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        count(1);
        assertEquals("Cap", titles().get(0));
        assertEquals("Search for cap", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachSortAsksForItsOwnOrderOnly() {
        open(MapHelper.cat("10", "Clothing"));
        Screens.until("the first page", () -> list.getAdapter().getItemCount() >= 10);
        sort(3);   // newest first
        Screens.until("the newest first", () -> !titles().isEmpty() && "Sunglasses".equals(titles().get(0)));
        sort(1);   // popularity
        // Popularity sets the meta key total_sales and no order field; rating then clears the meta
        // key, so no sort leaves behind a parameter from the one before.
        assertNull(fragment().requestParams.get("filter[order]"));
        assertEquals("total_sales", fragment().requestParams.get("filter[meta_key]"));
        sort(2);   // rating
        assertNull(fragment().requestParams.get("filter[meta_key]"));
    }

    @Test
    public void aListTheShopAnswersWithAnHttpErrorShowsTheError() {
        // The shop answers the products path with status 500, and the screen must show the error
        // message instead of a list.
        ShopServer.fail("/products", 500);
        open(MapHelper.cat("20", "Music"));
        Screens.until("the error", () -> Screens.shows(activity, activity.getString(R.string.error_message)));
    }

    @Test
    public void aListClosedBeforeItsReplyArrivesIsLeftAlone() throws Exception {
        open(MapHelper.cat("20", "Music"));
        count(2);
        // The reply comes back after the screen is destroyed; the sleep and the idle let it arrive
        // and be handled, and the test passes as long as nothing throws.
        fragment().doSearch("zzzz");   // its reply, no products, arrives on the closed screen
        screen.pause().stop().destroy();
        Thread.sleep(500);
        Screens.idle(100);
    }

    @Test
    public void aFilterOnTwoAttributesJoinsAllTheirEntries() {
        open(MapHelper.cat("10", "Clothing"));
        Screens.until("the first page", () -> list.getAdapter().getItemCount() >= 10);
        final FilterFragment filter = filter();
        Screens.until("the shop's filters", () -> filter.getView().findViewById(R.id.fl_loader).getVisibility() == View.GONE);
        ExpandableListView attributes = (ExpandableListView) filter.getView().findViewById(R.id.lvExp);
        ((CheckBox) attributes.getExpandableListAdapter().getChild(0, 0)).setChecked(true);   // Color: Red
        ((CheckBox) attributes.getExpandableListAdapter().getChild(1, 2)).setChecked(true);   // Size: Large
        filter.getView().findViewById(R.id.btn_apply).performClick();
        // Both choices are joined into one URL-encoded value: %3D is "=" and %26 is "&", so it
        // decodes to pa_color[]=red&pa_size[]=large.
        assertEquals("pa_color[]%3Dred%26pa_size[]%3Dlarge", fragment().requestParams.get("filter[attributes_filter]"));
        // Only Hoodie and T-Shirt are both red and large.
        Screens.until("the red and large products", () -> titles().size() == 2 && titles().containsAll(Arrays.asList("Hoodie", "T-Shirt")));
    }

    @Test
    public void aFilterRequestThatFailsShowsTheErrorInsteadOfTheLoader() {
        open(MapHelper.cat("20", "Music"));
        count(2);
        // Each listed status is tried in turn with a new dialog, which must show the error text
        // and hide the loader.
        for (int status : new int[]{0, 500}) {
            ShopServer.fail("/products/filters", status);
            final FilterFragment filter = filter();
            Screens.until("the error", () -> Screens.shownText(filter.getDialog().getWindow().getDecorView(), StringList.getErrorString()) != null);
            assertEquals(View.GONE, filter.getView().findViewById(R.id.fl_loader).getVisibility());
            // Dismissing and idling lets the next pass open a new dialog under the same tag.
            filter.dismiss();
            Screens.idle(50);
        }
    }

    @Test
    public void aFilterClosedBeforeItsReplyArrivesIsLeftAlone() throws Exception {
        open(MapHelper.cat("20", "Music"));
        count(2);
        // Running the pending transactions right after dismiss removes the fragment before the
        // filters reply arrives, so the reply finds the dialog gone.
        filter().dismiss();   // its reply arrives on the closed dialog
        fragment().getChildFragmentManager().executePendingTransactions();
        Thread.sleep(500);
        Screens.idle(100);
    }

    @Test
    public void groceryRowsKeepTheCartWhenScrollingMakesNewRows() throws Exception {
        Settings.GROCERY_MODE = true;
        Screens.signUpFresh();
        open(MapHelper.cat("10", "Clothing"));
        Screens.until("the first page", () -> list.getAdapter().getItemCount() >= 10);
        // Row 1 is the hoodie with logo, product 102.
        final BindListItemProductsBinding logo = row(1);
        logo.addTocart.performClick();
        Screens.until("the quantity buttons", () -> logo.quaPlus.getVisibility() == View.VISIBLE);
        // Scrolling to row 9 makes the list bind new rows; the row at position 1 fetched
        // afterwards must still treat its product as being in the cart.
        row(9);   // new rows are made for the far end of the list
        this.<BindListItemProductsBinding>row(1).quaPlus.performClick();
        Screens.until("two hoodies with logo", () -> inCart("102") == 2);
    }

    @Test
    public void cartRequestsAnsweredWithAnHttpErrorLeaveTheCartAsItWas() throws Exception {
        BindListItemProductsBinding album = albumInCart();
        // From here on both cart paths fail, so neither the plus tap nor the second row's add may
        // change the cart: the album stays at 1 and product 202 stays out.
        ShopServer.fail("/cart/update_quantity", 500);
        ShopServer.fail("/cart/add", 500);
        album.quaPlus.performClick();
        // The progress dialog closes on an error reply too, so waiting for it to close means the
        // request was answered.
        Screens.until("the progress closed", () -> !progressShowing());
        this.<BindListItemProductsBinding>row(1).addTocart.performClick();
        Screens.until("the progress closed", () -> !progressShowing());
        assertEquals(1, inCart("201"), 0);
        assertEquals(0, inCart("202"), 0);
    }

    @Test
    public void aVariableRowPostsTheOptionsChosenInItsSpinners() throws Exception {
        Settings.GROCERY_MODE = true;
        Screens.signUpFresh();
        open(MapHelper.cat("12", "T-shirts"));
        count(4);
        BindListItemProductsBinding tshirt = row(0);
        ((MaterialSpinner) tshirt.linearVariation.getChildAt(0)).setSelection(2);   // Color: Blue
        ((MaterialSpinner) tshirt.linearVariation.getChildAt(1)).setSelection(3);   // Size: Large
        // Idling lets the spinner selections reach the row before the add is tapped.
        Screens.idle(50);
        tshirt.addTocart.performClick();
        // The cart item lists the chosen variation values in spinner order, colour first and size
        // second.
        Screens.until("a blue large T-shirt", () -> {
            Cart.Item item = Screens.inCart("111");
            return item != null && "Blue".equals(item.variation.get(0).value) && "Large".equals(item.variation.get(1).value);
        });
        // A failing second add leaves the quantity at one.
        ShopServer.fail("/cart/add", 500);
        tshirt.addTocart.performClick();
        Screens.until("the progress closed", () -> !progressShowing());
        assertEquals(1, inCart("111"), 0);
    }

    @Test
    public void groceryAndListCardsBindAProductWithoutARating() {
        // The bindings are inflated with the app theme outside any activity, so binding can be
        // checked on its own.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        BindItemProductGroceryBinding card = BindItemProductGroceryBinding.inflate(inflater);
        BindListItemProductsBinding row = BindListItemProductsBinding.inflate(inflater);
        Product tea = new Product();
        tea.title = "Tea";
        tea.price = tea.regular_price = "2";
        tea.short_description = "";
        tea.attributes_array = new ArrayList<>();
        // Both a null and an empty average_rating must bind as zero stars, on the grocery card and
        // on the list row alike.
        for (String rating : new String[]{null, ""}) {
            tea.average_rating = rating;
            card.setItem(tea);
            card.executePendingBindings();
            assertEquals(0, card.itemRating.getRating(), 0);
            row.setItem(tea);
            row.executePendingBindings();
            assertEquals(0, row.itemRating.getRating(), 0);
        }
    }
}

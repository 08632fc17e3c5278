package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;
import com.drarelin.woocommerce.View.dialogs.FilterFragment;
import com.drarelin.woocommerce.databinding.BindGridItemProductBinding;
import com.drarelin.woocommerce.databinding.BindListItemProductsBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product list against the stand-in shop: pages, sort, filter, rows and their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {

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

    private void open(HashMap<String, String> map) {
        Intent intent = new Intent().putExtra(ProductListFragment.EXTRA_MAP, map);
        screen = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        activity = screen.get();
        list = (RecyclerView) activity.findViewById(R.id.list);
    }

    private List<String> titles() {
        BindingRecyclerViewAdapter<Product> adapter = (BindingRecyclerViewAdapter<Product>) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getAdapterItem(i).title);
        return titles;
    }

    private void count(final int n) {
        Screens.until(n + " products", () -> list.getAdapter().getItemCount() == n);
    }

    private <T> T row(int position) {
        list.scrollToPosition(position);
        Screens.idle(50);
        return (T) ((BindingRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position)).binding;
    }

    private static float inCart(String productId) throws Exception {
        Cart.Item item = Screens.inCart(productId);
        return item == null ? 0 : item.quantity;
    }

    @Test
    public void aCategorysListShowsItsFirstPageAndTheNextOnScroll() {
        open(MapHelper.cat("10", "Clothing"));
        Screens.until("the first page", () -> list.getAdapter().getItemCount() >= 10);
        assertEquals("Clothing", activity.getSupportActionBar().getTitle());
        assertEquals("Hoodie", titles().get(0));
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
        Screens.until("the sorted list", () -> !titles().isEmpty() && "V-Neck T-Shirt".equals(titles().get(0)));

        activity.findViewById(R.id.fab_filter).performClick();
        Screens.idle(50);
        final FilterFragment filter = (FilterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.plcontainer).getChildFragmentManager().findFragmentByTag("Filter");
        Screens.until("the shop's filters", () -> filter.getView().findViewById(R.id.fl_loader).getVisibility() == View.GONE);
        ExpandableListView attributes = (ExpandableListView) filter.getView().findViewById(R.id.lvExp);
        CheckBox red = (CheckBox) attributes.getExpandableListAdapter().getChild(0, 0);
        assertEquals("Red", red.getText().toString());
        red.setChecked(true);
        filter.getView().findViewById(R.id.btn_apply).performClick();
        Screens.until("the red products, still cheapest first", () -> titles().size() == 3 && titles().get(2).equals("Hoodie")
                && titles().containsAll(Arrays.asList("Beanie", "T-Shirt")));
    }

    @Test
    public void addToCartFromARowSignedOutAsksToSignIn() {
        open(MapHelper.cat("20", "Music"));
        count(2);
        BindListItemProductsBinding album = row(0);
        album.addTocart.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToCartFromARowSignedInAndTheContextMenusWishAndCart() throws Exception {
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
        assertTrue(WishList.inList(202));
        activity.findViewById(R.id.btnCart).performClick();
        Screens.until("the single in the cart", () -> inCart("202") == 1);
    }

    @Test
    public void aMenuLeftOpenOnAClosedListDoesNotSwallowTheNextListsFirstTap() {
        open(MapHelper.cat("20", "Music"));
        count(2);
        this.<BindListItemProductsBinding>row(0).btnMore.performClick();
        screen.pause().stop().destroy();
        open(MapHelper.cat("20", "Music"));
        count(2);
        this.<BindListItemProductsBinding>row(0).btnMore.performClick();
        assertNotNull(activity.findViewById(R.id.btnWish));
    }

    @Test
    public void gridRowsSendAVariableProductToItsDetail() throws Exception {
        Settings.PRODUCT_LIST_TYPE = 1;
        Screens.signUpFresh();
        open(MapHelper.cat("11", "Hoodies"));
        count(4);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        BindGridItemProductBinding hoodie = row(0);
        hoodie.btnMore.performClick();
        activity.findViewById(R.id.btnCart).performClick();
        Screens.idle(50);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("productId"));
    }

    @Test
    public void groceryRowsChangeTheQuantityOnceInTheCart() throws Exception {
        Settings.GROCERY_MODE = true;
        Screens.signUpFresh();
        open(MapHelper.cat("20", "Music"));
        count(2);
        final BindListItemProductsBinding album = row(0);
        assertEquals(View.GONE, album.quaPlus.getVisibility());
        album.addTocart.performClick();
        Screens.until("the quantity buttons", () -> album.quaPlus.getVisibility() == View.VISIBLE);
        album.quaPlus.performClick();
        Screens.until("two albums", () -> inCart("201") == 2);
        album.quaMinus.performClick();
        Screens.until("one album", () -> inCart("201") == 1);
        Screens.until("the row showing one", () -> "1.0".equals(album.quaTv.getText().toString()));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyMessageAndTheSearchBoxSearchesAgain() {
        open(MapHelper.search("zzzz"));
        Screens.until("the empty message", () -> Screens.shownText(activity.getWindow().getDecorView(),
                activity.getString(R.string.no_items_found)) != null);
        assertEquals("Search for zzzz", activity.getSupportActionBar().getTitle().toString());

        activity.openSearch();
        EditText field = (EditText) activity.search.findViewById(R.id.searchbox_search);
        field.setText("cap");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        count(1);
        assertEquals("Cap", titles().get(0));
        assertEquals("Search for cap", activity.getSupportActionBar().getTitle().toString());
    }
}

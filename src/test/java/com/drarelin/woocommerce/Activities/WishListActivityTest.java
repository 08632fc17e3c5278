/*
 * Fills the wish list from two entry points and then works it from its own screen. The product
 * detail's wish toggle adds one product. A product list row's more menu adds a second. Both end up
 * in the WishList store, which all these activities share. The wish list screen must show both.
 * Its fragment's swipe-dismiss removes rows from screen and store alike, and a tap opens the
 * remaining product. Emptying the list hides it and shows the empty message.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.Fragments.WishListFragment;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;
import com.drarelin.woocommerce.databinding.BindListItemProductsBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wish list screen, filled from a product's detail and a list row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {

    /**
     * The server and statics are reset before any activity is built, so the wish list starts empty
     * and both additions are counted from zero.
     */
    @Before
    public void shop() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
    }

    @Test
    public void wishedProductsAreListedSwipedAwayAndOpened() {
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent().putExtra("productId", "104")).setup().get();
        // The toggle is clicked only after productResponse is set, that is, once product 104 has
        // arrived.
        Screens.until("the hoodie", () -> detail.productResponse != null);
        detail.binding.tbWish.performClick();

        ProductListActivity music = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra(ProductListFragment.EXTRA_MAP, MapHelper.cat("20", "Music"))).setup().get();
        RecyclerView rows = (RecyclerView) music.findViewById(R.id.list);
        Screens.until("the music", () -> rows.getAdapter().getItemCount() == 2);
        // Idling lets the rows be bound; findViewHolderForAdapterPosition returns null for an
        // unbound position, and the cast below would then fail.
        Screens.idle(50);
        ((BindListItemProductsBinding) ((BindingRecyclerViewAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).binding).btnMore.performClick();
        // btnWish is looked up on the whole activity because it belongs to the menu opened by the
        // row's btnMore, not to the row.
        music.findViewById(R.id.btnWish).performClick();
        Screens.idle(50);

        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        Screens.idle(50);
        // Both products are listed; contains keeps the text check independent of row order.
        assertEquals(2, list.getCount());
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("Hoodie with Pocket") && shown.contains("Album"));

        WishListFragment fragment = (WishListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Dismissing position 0 removes the hoodie, which the assertions below show was listed
        // first. The list drops to 1 row, and the store keeps only "Album".
        fragment.onDismiss(list, new int[]{0});
        Screens.idle(50);
        assertEquals(1, list.getCount());
        assertEquals(1, WishList.getAll().size());
        assertEquals("Album", WishList.getAll().get(0).name);
        assertTrue(Screens.texts(list).contains("Album"));
        // The removal message names the dismissed product.
        Screens.until("the removal message", () -> Screens.shows(activity, "Hoodie with Pocket removed from wish list"));

        // Tapping the single remaining row opens the detail screen with that product's id, 201.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("201", opened.getStringExtra("productId"));

        // Dismissing the last row empties the store. The ListView is then set to GONE and the
        // no_item_wishlist text is shown in its place.
        fragment.onDismiss(list, new int[]{0});
        Screens.idle(50);
        assertEquals(0, WishList.getAll().size());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.no_item_wishlist)));
    }
}

package com.drarelin.woocommerce.databinding;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Activities.ProductListActivity;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.Fragments.Webview;
import com.drarelin.woocommerce.MainActivity;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's bound widgets run their actions through ActionMethods: the search widget
 * searches for the typed text, and the menu widget's rows open an in-app page or the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetActionsTest {

    MainActivity activity;

    @Before
    public void shop() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
    }

    private RecyclerView widgets() {
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return (RecyclerView) page.getView().findViewById(R.id.list);
    }

    /** The bound row of the home page at position, once the shop's page is shown. */
    private <T> T widget(int position, Class<T> type) {
        Screens.until("a widget at " + position, () -> {
            RecyclerView list = widgets();
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            // Scrolling to the position and idling lets the RecyclerView bind that row; a row off
            // screen has no view holder, so the wait retries until it has one.
            list.scrollToPosition(position);
            Screens.idle(100);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // type.cast throws ClassCastException if the row at that position holds another kind of
        // widget.
        return type.cast(DataBindingUtil.getBinding(widgets().findViewHolderForAdapterPosition(position).itemView));
    }

    private View menuRow(WidgetMenuBinding menu, String title) {
        // Only the child views currently laid out in the menu's list are searched.
        for (int i = 0; i < menu.list.getChildCount(); i++) {
            WidgetMenuItemBinding row = DataBindingUtil.getBinding(menu.list.getChildAt(i));
            if (title.equals(row.tvTitle.getText().toString())) {
                return row.getRoot();
            }
        }
        // A missing title fails the test at once rather than returning null.
        throw new AssertionError(title + " is not in the menu widget");
    }

    @Test
    public void searchAndMenuWidgetsOpenTheirTargets() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(DataBindingUtil.getBinding(activity.findViewById(R.id.drawerLayout)) instanceof ActivityMainBinding);

        WidgetSearchBinding search = widget(0, WidgetSearchBinding.class);
        search.etSearch.setText("hoodie");
        search.btnSearch.performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the later call
        // returns the browser intent rather than this one.
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), results.getComponent().getClassName());
        HashMap<?, ?> map = (HashMap<?, ?>) results.getSerializableExtra(ProductListFragment.EXTRA_MAP);
        assertEquals("hoodie", map.get(MapHelper.MAP_SEARCH));
        // the widget's action names no category, so the whole shop is searched
        assertFalse(map.containsKey(MapHelper.MAP_SEARCH_CAT));

        WidgetMenuBinding menu = widget(7, WidgetMenuBinding.class);
        menuRow(menu, "Our blog").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("pages/blog"));

        menuRow(menu, "About us").performClick();
        // The fragment swap is committed asynchronously, so pending transactions are run before
        // the container is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof Webview);
        // The Webview fragment's root view is an android WebView, whose shadow records the last
        // URL loaded.
        assertTrue(shadowOf((android.webkit.WebView) shown.getView()).getLastLoadedUrl().endsWith("pages/about"));
    }
}

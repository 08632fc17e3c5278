/*
 * Drives MainActivity under Robolectric against ShopServer for features outside the main
 * navigation: push-token registration, the screen name sent to the analytics tracker, the expiry
 * broadcast and its dialog, the forced-language setting, WidgetListAdapter's view for each widget
 * type, and saved searches offered by the SearchView. Before each test the server is started once
 * and its state and the app's statics are reset. After each test FORCE_LANGUAGE and the default
 * Locale are restored, because both are JVM-wide and would leak into later tests. start() must run
 * before a test reads activity or controller.
 */
package com.drarelin.woocommerce;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.WidgetItem;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Activities.ProductListActivity;
import com.drarelin.woocommerce.Adapters.PlaceSlidesFragmentAdapter;
import com.drarelin.woocommerce.Adapters.SuggestionSimpleCursorAdapter;
import com.drarelin.woocommerce.Adapters.WidgetListAdapter;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.DBHandlers.SearchHistory;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.View.AutoScrollViewPager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push registration, analytics, the expiry notice, the forced language, the ListView widget
 * adapter and the SearchView's saved searches.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    /**
     * Kept so that a test can drive the lifecycle after setup, as the expiry test does with
     * pause().
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Captured when the test instance is built, before any test changes it, so settings() can
     * restore it.
     */
    final Locale locale = Locale.getDefault();

    @Before
    public void shop() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
    }

    @After
    public void settings() {
        Settings.FORCE_LANGUAGE = false;
        Locale.setDefault(locale);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @Test
    public void startRegistersThePushTokenAndReportsTheScreen() throws Exception {
        start();
        // register is a blocking call, so it runs on a worker thread and get() waits for the token
        // it returns.
        final String token = Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return GoogleCloudMessaging.getInstance(activity).register(activity.getString(R.string.gcm_sender_id));
            }
        }).get();
        // The activity registers on its own at start; the wait ends once the shop's recorded
        // tokens contain this same token.
        Screens.until("the shop holds the token", () -> ShopServer.startOnce().pushTokens().contains(token));

        Screens.until("the home page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        MyApplication application = (MyApplication) activity.getApplication();
        // "&cd" is the tracker's screen-name field; the home page reports itself as "Page Home".
        assertEquals("Page Home", application.getTracker(MyApplication.TrackerName.APP_TRACKER).get("&cd"));
    }

    @Test
    public void expiryNoticeShowsItsMessageWhileResumed() {
        start();
        // The broadcast carries its text in the "message" extra, which becomes the dialog body
        // under the expired title.
        Intent notice = new Intent("com.drarelin.woocommerce.CHECKL").putExtra("message", "This copy has expired");
        activity.sendBroadcast(notice);
        Screens.idle(50);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.expired), dialog.getTitleView().getText().toString());
        assertEquals("This copy has expired", dialog.getContentView().getText().toString());

        // Once paused the activity must not react: a second broadcast leaves the same dialog as
        // the latest one, so no new dialog was shown.
        controller.pause();
        activity.sendBroadcast(notice);
        Screens.idle(50);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedLanguageChangesTheLocale() {
        // Both fields are read while the activity starts, so they have to be set before start();
        // settings() resets FORCE_LANGUAGE afterwards.
        Settings.FORCE_LANGUAGE = true;
        Settings.LANGUAGE = "fr";
        start();
        assertEquals("fr", Locale.getDefault().getLanguage());
        // The base context's configuration is checked as well as the JVM default, so both the
        // Locale and the activity's resource configuration must switch to French.
        assertEquals("fr", activity.getBaseContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void widgetListAdapterGivesEachTypeItsView() throws Exception {
        start();
        // The items are fetched synchronously for the "home" page; the indexes below rely on their
        // order, one widget type per position.
        List<WidgetItem> items = WooCommerceAPI.getInstance().getApiService().WidgetList("home").execute().body().items;
        WidgetListAdapter adapter = new WidgetListAdapter(activity, items);
        ListView parent = new ListView(activity);
        View[] views = new View[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // A null convertView makes the adapter inflate a new view for each position, so every
            // type builds its own layout.
            views[i] = adapter.getView(i, null, parent);
        }
        assertTrue(views[0].findViewById(R.id.searchText) instanceof EditText);
        AutoScrollViewPager pager = (AutoScrollViewPager) views[1].findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(views[2].findViewById(R.id.img_singleimage) != null);
        assertEquals("Categories", ((TextView) views[3].findViewById(R.id.tv_gridctitle)).getText().toString());
        // one entry filling a row, then two sharing one
        assertEquals(2, ((LinearLayout) views[3].findViewById(R.id.ll_griditemcontainer)).getChildCount());
        assertEquals("New arrivals", ((TextView) views[5].findViewById(R.id.tv_carouseltitle)).getText().toString());
        WebView html = (WebView) views[6].findViewById(R.id.webView);
        // The HTML widget loads its content with loadDataWithBaseURL, and Robolectric's shadow
        // records the last call so its text can be checked.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Free shipping"));
        assertEquals(3, ((LinearLayout) views[7].findViewById(R.id.ll_homemenucontainer)).getChildCount());
        assertEquals("More", ((TextView) views[7].findViewById(R.id.tv_homemenutitle)).getText().toString());

        // the second slide opens its product
        View slide = (View) ((PlaceSlidesFragmentAdapter) pager.getAdapter()).instantiateItem(pager, 1);
        slide.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("productId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchViewOffersSavedSearchesAndSubmitOpensTheList() {
        // The saved search is stored before start so that the suggestions adapter can find it as
        // soon as the search action exists.
        new SearchHistory("hoodie").save();
        start();
        Screens.until("the search action", () -> activity.getSearchViewAction() != null);
        SearchView searchView = activity.getSearchViewAction();
        // Submit false only filters the suggestions; "hoo" leaves one row, the saved "hoodie".
        searchView.setQuery("hoo", false);
        SuggestionSimpleCursorAdapter suggestions = (SuggestionSimpleCursorAdapter) searchView.getSuggestionsAdapter();
        Cursor cursor = suggestions.getCursor();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("hoodie", suggestions.convertToString(cursor).toString());

        // Submitting with true opens ProductListActivity with the query under MAP_SEARCH and also
        // stores the query in SearchHistory.
        searchView.setQuery("beanie", true);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        HashMap<String, String> map = (HashMap<String, String>) list.getSerializableExtra(ProductListFragment.EXTRA_MAP);
        assertEquals("beanie", map.get(MapHelper.MAP_SEARCH));
        boolean saved = false;
        // The loop does not assume where the new entry sits in the list; it only needs some entry
        // named "beanie".
        for (SearchHistory history : SearchHistory.getList()) {
            saved |= history.name.equals("beanie");
        }
        assertTrue(saved);
    }
}

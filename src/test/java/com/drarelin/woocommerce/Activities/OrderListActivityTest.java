/*
 * Tests OrderListActivity and OrderDetailActivity against ShopServer under Robolectric. Each test
 * signs a user in, builds a screen and waits for its rows or fields to fill. It then compares them
 * with orders read through the API, or with fixed numbers, statuses and formatted dates. Further
 * cases cover rejected API keys, refused or dropped requests with retry, an order the user may not
 * see, screens destroyed before replies arrive, and dates in a moved time zone.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.models.Order;
import com.drarelin.api.models.orders.OrderProduct;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.MainActivity;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order list and an order's detail against the stand-in shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderListActivityTest {

    /**
     * Runs before every test; the currency symbol is set because every price assertion expects a
     * "$" prefix.
     */
    @Before
    public void setUp() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
        SettingsRecord.UpdateCurrency("$");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Three rows appear only after the second page is loaded, newest order first. The row click
     * must open OrderDetailActivity with the order's id in "order_id", and up must lead to
     * MainActivity.
     */
    @Test
    public void ordersListedOverTwoPagesAndARowOpensItsDetail() throws Exception {
        Screens.signIn("olivia", "olivia123");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);

        Screens.until("second page", () -> list.getAdapter() != null && list.getChildCount() == 3);
        String[] numbers = {"1003", "1002", "1001"};
        String[] statuses = {"On hold", "Processing", "Completed"};
        for (int i = 0; i < 3; i++) {
            Order order = (Order) list.getAdapter().getItem(i);
            View row = list.getChildAt(i);
            assertEquals(numbers[i], text(row, R.id.item_id));
            assertEquals(statuses[i], text(row, R.id.item_status));
            assertEquals("$" + order.total, text(row, R.id.item_price));
        }
        assertEquals("02-03-2024", text(list.getChildAt(2), R.id.item_date));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((Order) list.getAdapter().getItem(0)).id, detail.getStringExtra("order_id"));
        assertEquals(MainActivity.class.getName(), Screens.up(activity));
    }

    /**
     * The line container holds one row per line item plus a final total row, hence size + 1. The
     * last line item with a visible download button is the one tested. Picking its first download
     * must start ACTION_VIEW on that download's url.
     */
    @Test
    public void orderDetailShowsTheOrderAndOffersItsDownload() throws Exception {
        Screens.signIn("olivia", "olivia123");
        Order order = Screens.shop().OrderDetail("1001").execute().body().order;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        Screens.until("order", () -> text(root, R.id.tv_itemid).equals("1001"));
        assertEquals("Completed", text(root, R.id.tv_status));
        assertEquals("02-03-2024", text(root, R.id.tv_date));
        assertEquals("$" + order.total, text(root, R.id.tv_totalprice));
        assertEquals(order.payment_details.method_title, text(root, R.id.tv_paymentmethod));
        LinearLayout lines = (LinearLayout) activity.findViewById(R.id.ll_lineproducts);
        assertEquals(order.line_items.size() + 1, lines.getChildCount());
        assertEquals("$" + order.total, text(lines.getChildAt(order.line_items.size()), R.id.tv_ordertotal));

        View download = null;
        OrderProduct withDownload = null;
        for (int i = 0; i < order.line_items.size(); i++) {
            View row = lines.getChildAt(i);
            assertEquals(order.line_items.get(i).name, text(row, R.id.tv_itemdetail));
            if (row.findViewById(R.id.ib_download).getVisibility() == View.VISIBLE) {
                download = row.findViewById(R.id.ib_download);
                withDownload = order.line_items.get(i);
            }
        }
        assertNotNull(download);
        download.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView names = dialog.getListView();
        assertEquals(withDownload.downloads.size(), names.getAdapter().getCount());
        View first = names.getAdapter().getView(0, null, names);
        assertEquals(withDownload.downloads.get(0).name, ((TextView) first).getText().toString());
        dialog.onItemClick(names, first, 0, 0);

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(withDownload.downloads.get(0).url, open.getDataString());
    }

    /**
     * A user with no orders must see the no_orders message.
     */
    @Test
    public void aUserWithoutOrdersSeesNoOrders() throws Exception {
        Screens.signIn("nora", "nora123");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();

        Screens.until("no orders", () -> Screens.shows(activity, activity.getString(R.string.no_orders)));
    }

    /**
     * Changing the server's expected API key and secret makes it reject the app's requests, which
     * must show Error1003. The finally reset restores the keys even if the wait times out.
     */
    @Test
    public void aRefusedApiKeyShowsPluginNotConfigured() throws Exception {
        Screens.signIn("olivia", "olivia123");
        ShopServer.setCredentials("ck_other", "cs_other");
        try {
            OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
            Screens.until("auth error", () -> Screens.shows(activity, StringList.Error1003));
        } finally {
            ShopServer.reset();
        }
    }

    /**
     * The first screen sees a 500 and the second a code-0 failure. After the server is reset, the
     * second screen's retry button from the empty-layout library must load all three orders.
     */
    @Test
    public void aFailedOrderRequestShowsTheErrorAndRetryLoadsTheOrders() throws Exception {
        Screens.signIn("olivia", "olivia123");
        ShopServer.fail("/orders", 500);
        OrderListActivity refused = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Screens.until("the error", () -> Screens.shows(refused, StringList.getErrorString()));

        ShopServer.fail("/orders", 0);
        OrderListActivity dropped = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Screens.until("the error", () -> Screens.shows(dropped, StringList.getErrorString()));
        ShopServer.reset();
        dropped.findViewById(com.quadaren.emptylayout.R.id.buttonError).performClick();
        ListView list = (ListView) dropped.findViewById(R.id.listView);
        Screens.until("the orders", () -> list.getAdapter() != null && list.getCount() == 3);
    }

    /**
     * This user may not see order 1001, so the detail screen must send the user to MainActivity.
     */
    @Test
    public void anOrderTheShopRefusesLeadsHome() throws Exception {
        Screens.signIn("nora", "nora123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Screens.until("home", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    /**
     * Both screens send their requests and are destroyed before any reply. After the sleep and
     * idle, the detail screen must not have started any activity.
     */
    @Test
    public void orderScreensClosedBeforeTheirRepliesLetThemPass() throws Exception {
        Screens.signIn("olivia", "olivia123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001");
        ActivityController<OrderDetailActivity> detail;
        synchronized (ShopServer.startOnce()) {   // the stand-in answers under this lock: no reply before both are closed
            Robolectric.buildActivity(OrderListActivity.class).setup().pause().stop().destroy();
            detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().pause().stop().destroy();
        }
        Thread.sleep(500);
        Screens.idle(100);
        assertNull(shadowOf(detail.get()).getNextStartedActivity());
    }

    /**
     * Both default zones are moved so that the list and the detail format the same order under the
     * device's zone, and both must show the later day. The finally block restores the zones for
     * later tests.
     */
    @Test
    public void orderDatesAreTheDayInTheDevicesZone() throws Exception {
        Screens.signIn("olivia", "olivia123");
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // UTC+14: order 1001, placed 2024-03-02T10:15:00Z, is from March 3rd there
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        DateTimeZone.setDefault(DateTimeZone.forID("Pacific/Kiritimati"));
        try {
            OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.listView);
            Screens.until("second page", () -> list.getAdapter() != null && list.getChildCount() == 3);
            assertEquals("03-03-2024", text(list.getChildAt(2), R.id.item_date));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001");
            View root = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get().getWindow().getDecorView();
            Screens.until("order", () -> text(root, R.id.tv_itemid).equals("1001"));
            assertEquals("03-03-2024", text(root, R.id.tv_date));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}

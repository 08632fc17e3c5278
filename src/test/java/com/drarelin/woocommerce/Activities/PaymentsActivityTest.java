/*
 * Drives the payment screen through its web view client and its back key, the way a payment page
 * would. Each test opens the activity on the order-pay page for order 1004 and then feeds it an
 * address or a key press. The order-received and cart-cancel addresses must start the order detail
 * screen for that order and finish the payment screen. Any other address must load inside the
 * page. Back must first ask for confirmation, and only the positive answer leaves.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment page: which addresses open the order and which load in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {

    /**
     * Every address fed to the client below begins with BASE, the same prefix as the url the
     * activity is opened with.
     */
    static final String BASE = "http://127.0.0.1:18089/";

    PaymentsActivity activity;
    WebView webView;

    /**
     * Order matters here: the shop server is started, then statics and the shop's state are reset
     * before the activity is built, so no test sees another's leftovers.
     */
    @Before
    public void open() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
        // The order_id extra "1004" is what openedOrder later expects back, and the url is the
        // order-pay page for that same order.
        Intent intent = new Intent().putExtra("order_id", "1004")
                .putExtra("url", BASE + "checkout/order-pay/1004/?pay_for_order=true&key=wc_order_1");
        activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webView);
    }

    /**
     * Returns the client's own answer for the address. The tests read false as "the screen left
     * for the order" and true as "the client loaded the page itself".
     */
    private boolean visit(String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Consumes the next started intent and checks that it targets the order detail screen. It
     * fails with a null pointer when nothing was started.
     */
    private String openedOrder() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("order_id");
    }

    @Test
    public void orderReceivedOpensTheOrder() {
        // The order-received page is not loaded; the client answers false and hands order 1004 to
        // the detail screen.
        assertFalse(visit(BASE + "checkout/order-received/1004/?key=wc_order_1"));
        assertEquals("1004", openedOrder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelOpensTheOrder() {
        // The cancel link carries order_id=1004 in its query, the same id as the extra, so either
        // source yields "1004".
        assertFalse(visit(BASE + "cart/?cancel_order=true&order=wc_order_1&order_id=1004&_wpnonce=n"));
        assertEquals("1004", openedOrder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAddressesLoadInThePage() {
        // The order-pay address with an added pay=1 parameter matches neither exit rule, so it
        // must stay in the web view.
        String pay = BASE + "checkout/order-pay/1004/?pay_for_order=true&key=wc_order_1&pay=1";
        assertTrue(visit(pay));
        assertEquals(pay, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksAndYesOpensTheOrder() {
        // onKeyDown is called directly, and the main looper is idled so the confirmation dialog is
        // actually shown before it is read.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cancel_sure), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("1004", openedOrder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAPageThatCannotGoBackOnlyAsks() {
        // A full down/up pair goes through dispatchKeyEvent. With no page history the only effect
        // is the dialog; the activity must not start finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Tests the API client in two setups. One is the process-wide instance the app sets up, run
 * against the shop server. The other is a fresh client per test pointed at a MockWebServer,
 * carrying app keys ck_test and cs_test. Each request test queues one canned JSON reply and makes
 * one call. It then reads the recorded request's query to see which keys were sent, and checks the
 * parsed model.
 */
package com.drarelin.api;

import com.drarelin.api.models.Meta;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.stubs.shop.ShopServer;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The client as the app starts it (against the stand-in shop), and, against a server of the
 * test's own, the credentials each service adds to a request and a reply read into its model.
 * The process-wide instance is the app's; the request tests make their own.
 */
@RunWith(RobolectricTestRunner.class)
public class WooCommerceAPITest {

    private MockWebServer server;
    private WooCommerceAPI api;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so queued replies and recorded requests never cross between
        // tests.
        server = new MockWebServer();
        server.start();
        // The server's root URL is the base URL, so every call this client makes lands on this
        // server.
        api = new WooCommerceAPI(RuntimeEnvironment.getApplication(),
                new ClientConfig(server.url("/").toString(), "ck_test", "cs_test"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HttpUrl takeUrl() throws InterruptedException {
        // takeRequest waits for the next request. It records only the path and query, so a host is
        // prepended to let HttpUrl parse the query parameters; that host is never checked.
        return HttpUrl.parse("http://localhost" + server.takeRequest().getPath());
    }

    @Test
    public void appStartConnectsTheClientToTheShop() throws Exception {
        // Starts the shop server that the app's client is set up against.
        ShopServer.startOnce();
        WooCommerceAPI started = WooCommerceAPI.getInstance();
        // A later initialise is ignored: the app's config stays.
        WooCommerceAPI.initialize(RuntimeEnvironment.getApplication(), new ClientConfig("http://127.0.0.1:1/", "x", "y"));
        // Still the same object as before the second initialize.
        assertSame(started, WooCommerceAPI.getInstance());

        Meta meta = started.getApiService().Meta().execute().body();

        // If the call comes back with an error, the reply's readable error becomes the failure
        // message.
        assertFalse(meta.getReadableError(), meta.hasError());
    }

    @Test
    public void appServiceSendsTheAppKeysAndReadsTheReply() throws Exception {
        // One queued reply serves the one call this test makes.
        server.enqueue(new MockResponse().setBody("{\"currency_format\":\"$\"}"));

        Meta meta = api.getApiService().Meta().execute().body();

        HttpUrl url = takeUrl();
        // The route travels as a query parameter, not in the path.
        assertEquals("/meta", url.queryParameter("wooapp-api-route"));
        assertEquals("ck_test", url.queryParameter("api_key"));
        assertEquals("cs_test", url.queryParameter("api_secret"));
        // The app-level service adds no user key.
        assertNull(url.queryParameter("user_auth_key"));
        assertFalse(meta.hasError());
        assertEquals("$", meta.currency_format);
    }

    @Test
    public void userServiceAlsoSendsTheUserKeys() throws Exception {
        HashMap<String, String> user = new HashMap<>();
        user.put("user_auth_key", "uk");
        user.put("user_auth_secret", "us");
        server.enqueue(new MockResponse().setBody("{\"cart\":[{\"key\":\"k1\",\"product_id\":\"7\","
                + "\"quantity\":2,\"variation\":[{\"name\":\"Size\",\"value\":\"L\"}]}],"
                + "\"total\":\"20.00\",\"coupon_discounted\":[{\"coupon\":\"ten\",\"discount\":2.5}]}"));

        // The map's two entries are the user credentials this service adds to the query, next to
        // the app keys.
        Cart.CartResponse cart = api.getApiService(user).GetCart().execute().body();

        HttpUrl url = takeUrl();
        assertEquals("/cart", url.queryParameter("wooapp-api-route"));
        assertEquals("ck_test", url.queryParameter("api_key"));
        assertEquals("cs_test", url.queryParameter("api_secret"));
        assertEquals("uk", url.queryParameter("user_auth_key"));
        assertEquals("us", url.queryParameter("user_auth_secret"));
        assertEquals("k1", cart.cart.get(0).key);
        // Quantity arrives as the JSON number 2 and is read as the float 2.0.
        assertEquals(2f, cart.cart.get(0).quantity, 0f);
        assertEquals("L", cart.cart.get(0).variation.get(0).value);
        assertEquals(2.5f, cart.coupon_discounted.get(0).discount, 0f);
        // can_proceed is absent from the reply, so it stays null.
        assertNull(cart.can_proceed);
    }
}

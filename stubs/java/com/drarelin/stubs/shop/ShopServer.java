/*
 * Stand-in for the shop's server (the shop site with the app's plugin), which cannot be had here. It answers
 * every route of com.drarelin.api.WooCommerceService ("?wooapp-api-route=/...") over HTTP from its own state
 * (Shop: catalogue from a data file; users, carts, coupons, shipping, orders, reviews and push tokens kept in
 * memory), serves a plain placeholder PNG for every image URL it hands out, and the pages the checkout's
 * redirect leads to (pay or cancel a pending order, order received). Replies are the app's own models in JSON;
 * an error is {"error": {code: message}} with HTTP 200 (see com.drarelin.api.models.BaseResponse).
 *
 * Tests: ShopServer.startOnce() serves http://127.0.0.1:18089/ (key ck_stand_in, secret cs_stand_in, catalogue
 * stubs/data/shop.json), once per JVM; ShopServer.reset() puts the state back as the data file has it;
 * ShopServer.fail(route, status) makes a route answer with an HTTP error or drop the connection until then.
 * Standalone: java -cp <classes and dependencies> com.drarelin.stubs.shop.ShopServer [port=18089]
 * [key=ck_stand_in] [secret=cs_stand_in] [data=stubs/data/shop.json], or the system properties shop.port,
 * shop.key, shop.secret, shop.data.
 * Known users (username / password): olivia / olivia123 (three orders over two pages), carl / carl123 (a cart
 * of two products), nora / nora123 (no orders); the data file's "_about" lists them with the coupons.
 */
package com.drarelin.stubs.shop;

import com.drarelin.api.models.BaseResponse;
import com.drarelin.api.models.db.MenuItem;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {

    public static final int PORT = 18089;
    public static final String KEY = "ck_stand_in";
    public static final String SECRET = "cs_stand_in";
    public static final String DATA = "stubs/data/shop.json";

    private static ShopServer sInstance;

    private final int port;
    private final String key;
    private final String secret;
    private final File dataFile;
    private final String base;
    private final Gson gson;
    /** Null while another class loader of this JVM (Robolectric's sandboxes) or another process serves the port. */
    private Shop shop;

    public ShopServer(int port, String key, String secret, File dataFile) {
        this.port = port;
        this.key = key;
        this.secret = secret;
        this.dataFile = dataFile;
        base = "http://127.0.0.1:" + port + "/";
        gson = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // the phone's own mark on the menu rows it stores
                return f.getDeclaringClass() == MenuItem.class && f.getName().equals("dynamic");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * The server the tests use, started on the first call. When the port is served already (by the copy of
     * this class in another Robolectric sandbox, or by a standalone server), that server is used: its state
     * is reached over HTTP.
     */
    public static synchronized ShopServer startOnce() {
        if (sInstance == null) {
            ShopServer server = new ShopServer(PORT, KEY, SECRET, new File(System.getProperty("shop.data", DATA)));
            try {
                server.start();
            } catch (BindException e) {
                server.shop = null;
            } catch (IOException e) {
                throw new IllegalStateException("The stand-in shop did not start", e);
            }
            sInstance = server;
        }
        return sInstance;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.replaceFirst("^-+", "").split("=", 2);
            options.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        ShopServer server = new ShopServer(Integer.parseInt(option(options, "port", String.valueOf(PORT))),
                option(options, "key", KEY), option(options, "secret", SECRET), new File(option(options, "data", DATA)));
        server.start();
        System.out.println("Stand-in shop at " + server.getBaseUrl() + " (key " + server.key + ", secret " + server.secret
                + ", data " + server.dataFile + ")");
    }

    private static String option(Map<String, String> options, String name, String fallback) {
        return options.containsKey(name) ? options.get(name) : System.getProperty("shop." + name, fallback);
    }

    public synchronized void start() throws IOException {
        shop = newShop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return base;
    }

    /**
     * The tests' server (startOnce): puts every user, cart, order, review, stock count, push token and the
     * credentials back as the data file has them.
     */
    public static void reset() {
        startOnce().control("reset", "");
    }

    /** The key and secret the tests' server accepts from now on (until reset): other ones get the auth error. */
    public static void setCredentials(String key, String secret) {
        startOnce().control("credentials", key + "\n" + secret);
    }

    /**
     * The tests' server answers the route ("/cart", ...) with this HTTP status and no body from now on (until
     * reset); with 0 it drops the connection, as a lost network does.
     */
    public static void fail(String route, int status) {
        startOnce().control("fail", route + "\n" + status);
    }

    /** The push tokens the tests' server was given with the RegisterGCM route, oldest first. */
    public static List<String> pushTokens() {
        String tokens = startOnce().control("push_tokens", "");
        return tokens.isEmpty() ? new ArrayList<String>() : Arrays.asList(tokens.split("\n"));
    }

    private String control(String action, String arg) {
        synchronized (this) {
            if (shop != null) {
                if (action.equals("reset")) {
                    shop = newShop();
                    return "ok";
                }
                return shop.control(action, arg);
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "stand-in/" + action).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(arg.getBytes("UTF-8"));
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in shop at " + base + " did not answer", e);
        }
    }

    private Shop newShop() {
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), "UTF-8");
            return new Shop(gson, text.replace("{base}", base), base, key, secret);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in shop cannot read " + dataFile.getAbsolutePath(), e);
        }
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(params(new String(body, "UTF-8")));
            }
            synchronized (this) {
                reply = route(exchange.getRequestURI().getRawPath(), params, body);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        }
        if (reply.status == 0) {
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private Reply route(String path, Map<String, String> p, byte[] body) throws UnsupportedEncodingException {
        String route = p.get("wooapp-api-route");
        Integer failure = route == null ? null : shop.failure(route);
        if (failure != null) {
            return new Reply(failure, "text/plain; charset=UTF-8", new byte[0]);
        }
        if (route != null && route.equals("/redirect")) {
            // the payment page: the app posts the redirect URL it was given, base64-encoded
            BaseResponse refused = shop.refusal(route, p);
            return refused != null ? json(refused)
                    : redirect(new String(Base64.getMimeDecoder().decode(new String(body, "UTF-8").trim()), "UTF-8"));
        }
        if (route != null) {
            return json(shop.call(route, p));
        }
        if (path.startsWith("/images/")) {
            int hash = path.hashCode();
            return new Reply(200, "image/png", png(0x404040 | (hash & 0xbfbfbf)));
        }
        if (path.startsWith("/files/")) {
            return new Reply(200, "application/octet-stream", ("Stand-in download " + path.substring(7)).getBytes("UTF-8"));
        }
        if (path.startsWith("/stand-in/")) {
            return new Reply(200, "text/plain; charset=UTF-8", control(path.substring(10), new String(body, "UTF-8")).getBytes("UTF-8"));
        }
        Matcher m = Pattern.compile("/checkout/order-(pay|received)/(\\d+)/?").matcher(path);
        if (m.matches() || path.matches("/cart/?") && "true".equals(p.get("cancel_order"))) {
            Shop.OrderRecord order = shop.order(m.matches() ? m.group(2) : p.get("order_id"));
            String orderKey = m.matches() ? p.get("key") : p.get("order");
            if (order == null || !order.key.equals(orderKey)) {
                return page(404, "Order not found", "<p>There is no such order.</p>");
            }
            String number = order.order.order_number;
            if (!m.matches()) {
                shop.settle(order, false);
                return page(200, "Order cancelled", "<p>Your order #" + number + " is " + order.order.status + ".</p>");
            }
            if (m.group(1).equals("received")) {
                return page(200, "Order received", "<p>Thank you. Your order #" + number + " has been received.</p>");
            }
            if ("1".equals(p.get("pay"))) {
                shop.settle(order, true);
                return redirect(shop.receivedUrl(order));
            }
            return page(200, "Pay for order #" + number, "<p>Total: " + shop.currency() + order.order.total + " ("
                    + order.order.status + ")</p><p><a href=\"" + shop.payUrl(order) + "&pay=1\">Pay now</a></p><p><a href=\""
                    + shop.cancelUrl(order) + "\">Cancel order</a></p>");
        }
        m = Pattern.compile("/product/([^/]+)/?").matcher(path);
        Shop.ProductData product = m.matches() ? shop.productBySlug(m.group(1)) : null;
        if (product != null) {
            return page(200, product.title, "<p>" + shop.currency() + Shop.money(Shop.prices(product).get(0)) + "</p>" + product.description);
        }
        String web = shop.webPage(path.replaceAll("^/+|/+$", ""));
        return web != null ? page(200, "", web) : page(404, "Not found", "<p>The stand-in shop has no page " + path + ".</p>");
    }

    private Reply json(Object model) throws UnsupportedEncodingException {
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(model).getBytes("UTF-8"));
    }

    private Reply redirect(String location) {
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        reply.location = location;
        return reply;
    }

    private Reply page(int status, String title, String content) throws UnsupportedEncodingException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + (title.isEmpty() ? "" : "<h1>" + title + "</h1>") + content + "</body></html>";
        return new Reply(status, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
        }
        return params;
    }

    /** Percent-decoding as OkHttp encodes: '+' stays a plus. Text that is not encoded comes back as it is. */
    static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A plain 48x48 PNG of one colour. */
    private static byte[] png(int rgb) {
        int size = 48;
        int row = 1 + size * 3;
        byte[] pixels = new byte[size * row];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % row;
            pixels[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
            deflater.write(pixels);
            deflater.close();
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        o.writeInt(data.length);
        o.write(name);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}

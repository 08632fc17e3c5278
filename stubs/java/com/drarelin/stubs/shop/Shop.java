/*
 * Part of the stand-in for the shop's server (see ShopServer): the shop's state and rules. The catalogue
 * comes from the data file; users, carts, coupons, shipping, orders, reviews and push tokens are computed
 * and kept here, in memory. Every reply is one of the app's own models (com.drarelin.api.models).
 */
package com.drarelin.stubs.shop;

import com.drarelin.api.models.AttributeVal;
import com.drarelin.api.models.BaseResponse;
import com.drarelin.api.models.CheckoutField;
import com.drarelin.api.models.CheckoutResponse;
import com.drarelin.api.models.Country;
import com.drarelin.api.models.Filter;
import com.drarelin.api.models.GCMResponse;
import com.drarelin.api.models.Meta;
import com.drarelin.api.models.Order;
import com.drarelin.api.models.Pagination;
import com.drarelin.api.models.Payment;
import com.drarelin.api.models.Product;
import com.drarelin.api.models.Review;
import com.drarelin.api.models.Shipping;
import com.drarelin.api.models.UserModel;
import com.drarelin.api.models.VariationVal;
import com.drarelin.api.models.WidgetItem;
import com.drarelin.api.models.WidgetList;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.api.models.db.MenuItem;
import com.drarelin.api.models.orders.BillingAddress;
import com.drarelin.api.models.orders.OrderProduct;
import com.drarelin.api.models.orders.PaymentMethod;
import com.drarelin.api.models.orders.ShippingAddress;
import com.drarelin.api.models.product.VariationAttr;
import com.drarelin.api.models.product.Variations;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds an in-memory shop built from the data file's JSON. The constructor puts products and users
 * into maps keyed by id and username, rebuilds the seeded carts and orders as Line lists, and
 * moves the user and order counters past the highest seeded ids. Every request goes through call:
 * refusal first checks the app's key and secret, then a signed-in user's key pair on USER_ROUTES.
 * Each route is then answered with a model, and fail writes any failure into the model's error
 * map. Cart routes share one CartData per username, and cartReply recomputes subtotal, coupon
 * discounts, shipping and the checkout check on every reply. Checkout turns the cart into an
 * OrderRecord, lowers stock and clears the cart, while settle, the URL builders and control serve
 * ShopServer's pages and the tests.
 */
class Shop {

    static final String KEY_INVALID = "User Key is invalid";
    /** Routes that need a signed-in user's user_auth_key/user_auth_secret. */
    static final Set<String> USER_ROUTES = new HashSet<>(Arrays.asList("/cart", "/cart/add", "/cart/update_quantity",
            "/cart/coupon/add", "/cart/coupon/remove", "/cart/calculate_shipping", "/payment/checkout", "/orders",
            "/orders/order", "/products/add_review", "/redirect"));

    final String base;
    private String apiKey;
    private String apiSecret;
    private final Data data;
    private final Map<Integer, ProductData> products = new LinkedHashMap<>();
    private final Map<String, UserData> users = new LinkedHashMap<>();
    private final Map<String, CartData> carts = new HashMap<>();
    private final List<OrderRecord> orders = new ArrayList<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    /** Routes the tests make fail: the HTTP status they answer with, 0 for a dropped connection. */
    private final Map<String, Integer> failures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextOrderId = 1;
    private int nextLineId = 1;

    /** The data file's text with {base} already put in; read into a fresh state on each reset. */
    Shop(Gson gson, String dataText, String base, String key, String secret) {
        this.base = base;
        apiKey = key;
        apiSecret = secret;
        data = gson.fromJson(dataText, Data.class);
        for (ProductData d : data.products) {
            products.put(d.id, d);
        }
        for (UserData u : data.users) {
            users.put(u.username, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (Map.Entry<String, List<LineData>> e : data.carts.entrySet()) {
            CartData c = cart(users.get(e.getKey()));
            for (LineData l : e.getValue()) {
                Line line = line(products.get(l.product_id), variation(products.get(l.product_id), l.variation_id), null, null);
                line.quantity = l.quantity;
                c.lines.put(line.key, line);
            }
        }
        for (OrderData o : data.orders) {
            List<Line> lines = new ArrayList<>();
            for (LineData l : o.lines) {
                Line line = line(products.get(l.product_id), variation(products.get(l.product_id), l.variation_id), null, null);
                line.quantity = l.quantity;
                lines.add(line);
            }
            ShippingAddress ship = shippingFrom(o.address);
            double subtotal = subtotal(lines);
            MethodData method = needsShipping(lines) ? chosen(methods(ship.country, subtotal), o.shipping_method) : null;
            orders.add(makeOrder(o.id, o.customer, o.created_at, o.status, o.payment_method, lines, o.address, ship, method, 0));
            nextOrderId = Math.max(nextOrderId, o.id + 1);
        }
    }

    /** The error a request gets without the app's key and secret, or without a signed-in user's key on a user route. */
    BaseResponse refusal(String route, Map<String, String> p) {
        if (!apiKey.equals(p.get("api_key")) || !apiSecret.equals(p.get("api_secret"))) {
            return fail(blank(route), BaseResponse.AUTH_ERROR, "The shop refused the app's API key or secret");
        }
        if (USER_ROUTES.contains(route) && signedIn(p) == null) {
            return fail(blank(route), "invalid_user_key", KEY_INVALID);
        }
        return null;
    }

    /** The HTTP status the tests made the route fail with (0: the connection drops), or null. */
    Integer failure(String route) {
        return failures.get(route);
    }

    /** Answers one route with the model the app's WooCommerceService expects for it. */
    Object call(String route, Map<String, String> p) {
        BaseResponse refused = refusal(route, p);
        if (refused != null) {
            return refused;
        }
        UserData user = signedIn(p);
        switch (route) {
            case "/payment":
                Payment payment = new Payment();
                payment.gateways = data.payment.gateways;
                payment.terms = data.payment.terms;
                return payment;
            case "/menu":
                return data.menu;
            case "/meta":
                Meta meta = new Meta();
                meta.currency_format = data.store.currency_format;
                return meta;
            case "/payment/shipping_country":
                Country.Response countries = new Country.Response();
                countries.countries = data.countries;
                return countries;
            case "/orders":
                return orderList(user, p.get("page"));
            case "/orders/order":
                return orderDetail(user, p.get("id"));
            case "/user_register":
                return register(p);
            case "/user_login":
                return login(p.get("user_username"), p.get("user_password"));
            case "/social-login":
                return fail(new UserModel(), "social_login_unavailable", "Social sign-in is not available in this shop");
            case "/products/filters":
                return filters();
            case "/products":
                return productList(p);
            case "/products/product":
                return productDetail(p.get("id"));
            case "/products/reviews":
                return reviewList(p.get("id"));
            case "/products/add_review":
                return addReview(user, p);
            case "/inAppPages/page":
                return widgetPage(p.get("id"));
            case "/payment/checkout_fields":
                return checkoutFields(p.get("field"));
            case "/push/gcm/register":
                return registerPush(user, p.get("id"));
            case "/cart":
                return getCart(user, p);
            case "/cart/add":
                return cartAdd(user, p);
            case "/cart/update_quantity":
                return cartUpdate(user, p);
            case "/cart/coupon/add":
                return couponAdd(user, p.get("coupon_code"));
            case "/cart/coupon/remove":
                return couponRemove(user, p.get("coupon_code"));
            case "/cart/calculate_shipping":
                return calculateShipping(user, p);
            case "/payment/checkout":
                return checkout(user, p);
            default:
                return fail(new BaseResponse(), "unknown_route", "The shop has no route " + route);
        }
    }

    /** The stand-in's own controls for tests: reset is done by ShopServer, which replaces this state. */
    String control(String action, String arg) {
        switch (action) {
            case "credentials":
                String[] keys = arg.split("\n", 2);
                apiKey = keys[0];
                apiSecret = keys.length > 1 ? keys[1] : "";
                return "ok";
            case "push_tokens":
                StringBuilder tokens = new StringBuilder();
                for (String token : pushTokens.keySet()) {
                    tokens.append(token).append('\n');
                }
                return tokens.toString();
            case "fail":
                String[] failure = arg.split("\n", 2);
                failures.put(failure[0], Integer.valueOf(failure[1]));
                return "ok";
            default:
                return "unknown action " + action;
        }
    }

    // ---- users

    private UserData signedIn(Map<String, String> p) {
        String userKey = p.get("user_auth_key");
        for (UserData u : users.values()) {
            if (u.auth_key.equals(userKey) && u.auth_secret.equals(p.get("user_auth_secret"))) {
                return u;
            }
        }
        return null;
    }

    private UserModel register(Map<String, String> p) {
        String name = trim(p.get("user_username"));
        String email = trim(p.get("user_email"));
        String password = p.get("user_password");
        UserModel r = new UserModel();
        if (name.isEmpty()) {
            return fail(r, "registration-error-invalid-username", "Please enter a valid account username.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(r, "registration-error-invalid-email", "Please provide a valid email address.");
        }
        if (password == null || password.isEmpty()) {
            return fail(r, "registration-error-missing-password", "Please enter an account password.");
        }
        for (UserData u : users.values()) {
            if (u.username.equalsIgnoreCase(name)) {
                return fail(r, "registration-error-username-exists", "An account is already registered with that username. Please choose another.");
            }
            if (u.email.equalsIgnoreCase(email)) {
                return fail(r, "registration-error-email-exists", "An account is already registered with your email address. Please log in.");
            }
        }
        UserData u = new UserData();
        u.id = nextUserId++;
        u.username = name;
        u.email = email;
        u.password = password;
        u.display_name = name;
        u.phone = p.get("phone");
        u.invitation_code = p.get("invitation_code");
        u.auth_key = "uk_" + token();
        u.auth_secret = "us_" + token();
        users.put(name, u);
        return userModel(u);
    }

    private UserModel login(String name, String password) {
        name = trim(name);
        for (UserData u : users.values()) {
            if (u.username.equalsIgnoreCase(name) || u.email.equalsIgnoreCase(name)) {
                if (u.password.equals(password)) {
                    return userModel(u);
                }
                return fail(new UserModel(), "incorrect_password", "The password you entered for the username " + u.username + " is incorrect.");
            }
        }
        return fail(new UserModel(), "invalid_username", "Unknown username. Check again or try your email address.");
    }

    private UserModel userModel(UserData u) {
        UserModel m = new UserModel();
        m.id = String.valueOf(u.id);
        m.auth_key = u.auth_key;
        m.auth_secret = u.auth_secret;
        m.display_name = u.display_name;
        m.user_email = u.email;
        m.user_nicename = u.username.toLowerCase(Locale.US);
        m.user_status = "0";
        return m;
    }

    private GCMResponse registerPush(UserData user, String token) {
        if (trim(token).isEmpty()) {
            return fail(new GCMResponse(), "invalid_token", "No push token was given");
        }
        pushTokens.put(token, user == null ? "" : user.username);
        return new GCMResponse();
    }

    // ---- catalogue

    private Product product(ProductData d, boolean withRelated) {
        Product p = new Product();
        p.id = d.id;
        p.title = d.title;
        p.type = d.type;
        p.sku = d.sku == null ? "" : d.sku;
        p.images = new ArrayList<>();
        for (String image : d.images) {
            p.images.add(image(image));
        }
        p.featured_src = p.images.isEmpty() ? null : p.images.get(0);
        p.in_stock = inStock(d);
        p.permalink = base + "product/" + d.slug + "/";
        p.description = d.description;
        p.short_description = d.short_description;
        p.seller_name = d.seller_name != null ? d.seller_name : data.store.name;
        p.nyp = d.nyp;
        if (d.qty != null) {
            p.qty_enabled = "yes";
            p.qty_min = d.qty.containsKey("min") ? d.qty.get("min") : "";
            p.qty_max = d.qty.containsKey("max") ? d.qty.get("max") : "";
            p.qty_step = d.qty.containsKey("step") ? d.qty.get("step") : "";
        }
        List<Review> reviews = reviews(d.id);
        double sum = 0;
        for (Review r : reviews) {
            sum += r.rating;
        }
        p.average_rating = money(reviews.isEmpty() ? 0 : sum / reviews.size());
        p.rating_count = reviews.size();
        VarData cheapest = null;
        if (d.variations != null) {
            for (VarData v : d.variations) {
                if (cheapest == null || price(v.regular_price, v.sale_price) < price(cheapest.regular_price, cheapest.sale_price)) {
                    cheapest = v;
                }
            }
        }
        String regular = cheapest != null ? cheapest.regular_price : d.regular_price;
        String sale = cheapest != null ? cheapest.sale_price : d.sale_price;
        p.regular_price = money(num(regular, 0));
        p.sale_price = sale == null ? null : money(num(sale, 0));
        p.price = money(price(regular, sale));
        p.attributes = new ArrayList<>();
        p.attributes_array = new ArrayList<>();
        Variations holder = new Variations(null, null);
        for (AttrData a : d.attributes) {
            AttributeVal spec = new AttributeVal();
            spec.name = a.name;
            spec.options = a.options;
            p.attributes.add(spec);
            List<Variations.Option> options = new ArrayList<>();
            for (String name : a.options) {
                Variations.Option o = holder.new Option();
                o.id = slug(a.id, name);
                o.value = name;
                o.is_variation = a.variation && usedInVariations(d, a.id, name);
                options.add(o);
            }
            VariationAttr attr = new VariationAttr(a.name, options);
            attr.id = a.id;
            attr.position = String.valueOf(p.attributes_array.size());
            attr.visible = true;
            attr.variation = a.variation;
            p.attributes_array.add(attr);
        }
        p.variations = new ArrayList<>();
        if (d.variations != null) {
            for (VarData v : d.variations) {
                Variations m = new Variations(null, null);
                m.id = v.id;
                m.attributes = new ArrayList<>();
                for (Map.Entry<String, String> e : v.attributes.entrySet()) {
                    VariationVal val = new VariationVal();
                    val.id = e.getKey();
                    val.option = e.getValue();
                    m.attributes.add(val);
                }
                m.regular_price = money(num(v.regular_price, 0));
                m.sale_price = v.sale_price == null ? null : money(num(v.sale_price, 0));
                m.price = money(price(v.regular_price, v.sale_price));
                m.image = Collections.singletonList(v.image != null ? image(v.image) : p.featured_src);
                p.variations.add(m);
            }
        }
        p.related_products = new ArrayList<>();
        for (ProductData r : withRelated ? related(d) : new ArrayList<ProductData>()) {
            Product.RelatedProduct rp = new Product.RelatedProduct();
            Product full = product(r, false);
            rp.id = r.id;
            rp.title = r.title;
            rp.price = full.price;
            rp.regular_price = full.regular_price;
            rp.sale_price = full.sale_price;
            rp.featured_src = full.featured_src;
            rp.in_stock = full.in_stock;
            p.related_products.add(rp);
        }
        return p;
    }

    private List<ProductData> related(ProductData d) {
        List<ProductData> list = new ArrayList<>();
        if (d.related != null) {
            for (Integer id : d.related) {
                if (products.containsKey(id)) {
                    list.add(products.get(id));
                }
            }
            return list;
        }
        for (ProductData other : products.values()) {
            if (other != d && list.size() < 4 && !Collections.disjoint(other.categories, d.categories)) {
                list.add(other);
            }
        }
        return list;
    }

    private boolean usedInVariations(ProductData d, String attr, String option) {
        if (d.variations != null) {
            for (VarData v : d.variations) {
                String value = v.attributes.get(attr);
                if (value != null && (value.isEmpty() || value.equalsIgnoreCase(option))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Product.SingleResponse productDetail(String id) {
        Product.SingleResponse r = new Product.SingleResponse();
        ProductData d = products.get((int) num(id, -1));
        if (d == null) {
            return fail(r, "invalid_product", "Invalid product ID " + id);
        }
        r.product = product(d, true);
        return r;
    }

    private Product.Response productList(Map<String, String> p) {
        String category = trim(p.get("filter[category]"));
        String q = trim(p.get("filter[q]")).toLowerCase(Locale.US);
        double min = num(p.get("filter[price_filter_min]"), Double.NEGATIVE_INFINITY);
        double max = num(p.get("filter[price_filter_max]"), Double.POSITIVE_INFINITY);
        Map<String, Set<String>> attributes = attributeFilter(trim(p.get("filter[attributes_filter]")));
        Set<Integer> categories = category.isEmpty() ? null : categoryTree(category);
        List<ProductData> found = new ArrayList<>();
        for (ProductData d : products.values()) {
            if (categories != null && Collections.disjoint(categories, d.categories)) {
                continue;
            }
            if (!q.isEmpty() && !(d.title + "\n" + d.sku + "\n" + d.short_description).toLowerCase(Locale.US).contains(q)) {
                continue;
            }
            boolean priced = false;
            for (double price : prices(d)) {
                priced |= price >= min && price <= max;
            }
            if (priced && hasAttributes(d, attributes)) {
                found.add(d);
            }
        }
        Collections.sort(found, order(trim(p.get("filter[orderby]")), trim(p.get("filter[order]")).toUpperCase(Locale.US)));
        int limit = Math.max(1, (int) num(p.get("filter[limit]"), 10));
        int page = Math.max(1, (int) num(p.get("page"), 1));
        Product.Response r = new Product.Response();
        r.products = new ArrayList<>();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            r.products.add(product(found.get(i), true));
        }
        r.pagination = pagination(found.size(), limit, page);
        return r;
    }

    private Comparator<ProductData> order(final String orderby, final String order) {
        return new Comparator<ProductData>() {
            @Override
            public int compare(ProductData a, ProductData b) {
                int c = 0;
                switch (orderby) {
                    case "popularity":
                        c = b.total_sales - a.total_sales;
                        break;
                    case "rating":
                        c = Double.compare(rating(b), rating(a));
                        c = c != 0 ? c : reviews(b.id).size() - reviews(a.id).size();
                        break;
                    case "date":
                        c = "ASC".equals(order) ? a.date.compareTo(b.date) : b.date.compareTo(a.date);
                        break;
                    case "price":
                        c = Double.compare(Collections.min(prices(a)), Collections.min(prices(b))) * ("DESC".equals(order) ? -1 : 1);
                        break;
                }
                return c != 0 ? c : a.menu_order != b.menu_order ? a.menu_order - b.menu_order : a.title.compareTo(b.title);
            }
        };
    }

    private double rating(ProductData d) {
        List<Review> reviews = reviews(d.id);
        double sum = 0;
        for (Review r : reviews) {
            sum += r.rating;
        }
        return reviews.isEmpty() ? 0 : sum / reviews.size();
    }

    /** The category given by id or slug, with the categories under it. */
    private Set<Integer> categoryTree(String category) {
        Set<Integer> ids = new HashSet<>();
        for (CategoryData c : data.categories) {
            if (String.valueOf(c.id).equals(category) || c.slug.equalsIgnoreCase(category)) {
                ids.add(c.id);
            }
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (CategoryData c : data.categories) {
                if (ids.contains(c.parent)) {
                    grew |= ids.add(c.id);
                }
            }
        }
        return ids;
    }

    /**
     * Reads the attribute filter the app builds, "pa_color[]=red&pa_color[]=blue" (URL-encoded once more
     * on its way here; attributes may follow each other without a separator): taxonomy to slugs.
     */
    private Map<String, Set<String>> attributeFilter(String filter) {
        filter = ShopServer.decode(filter);
        Map<String, Set<String>> wanted = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        for (Filter.Attribute a : data.attribute_taxonomies) {
            names.add(Pattern.quote(a.attributes));
        }
        for (ProductData d : products.values()) {
            for (AttrData a : d.attributes) {
                names.add(Pattern.quote(a.id));
            }
        }
        if (filter.isEmpty() || names.isEmpty()) {
            return wanted;
        }
        Matcher m = Pattern.compile("(" + join(names, "|") + ")\\[\\]=").matcher(filter);
        List<int[]> spans = new ArrayList<>();
        List<String> taxonomies = new ArrayList<>();
        while (m.find()) {
            spans.add(new int[]{m.start(), m.end()});
            taxonomies.add(m.group(1));
        }
        for (int i = 0; i < spans.size(); i++) {
            String value = filter.substring(spans.get(i)[1], i + 1 < spans.size() ? spans.get(i + 1)[0] : filter.length());
            value = value.replaceAll("&+$", "");
            if (!wanted.containsKey(taxonomies.get(i))) {
                wanted.put(taxonomies.get(i), new HashSet<String>());
            }
            wanted.get(taxonomies.get(i)).add(value.toLowerCase(Locale.US));
        }
        return wanted;
    }

    private boolean hasAttributes(ProductData d, Map<String, Set<String>> wanted) {
        for (Map.Entry<String, Set<String>> e : wanted.entrySet()) {
            boolean found = false;
            for (AttrData a : d.attributes) {
                if (a.id.equals(e.getKey())) {
                    for (String option : a.options) {
                        found |= e.getValue().contains(slug(a.id, option));
                    }
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private Filter.Response filters() {
        Filter.Response r = new Filter.Response();
        double min = Double.MAX_VALUE, max = 0;
        for (ProductData d : products.values()) {
            for (double price : prices(d)) {
                min = Math.min(min, price);
                max = Math.max(max, price);
            }
        }
        r.price_filter = new Filter.price_filter();
        r.price_filter.min_price = (int) Math.floor(min);
        r.price_filter.max_price = (int) Math.ceil(max);
        r.attributes = data.attribute_taxonomies;
        return r;
    }

    // ---- reviews

    private List<Review> reviews(int productId) {
        List<Review> list = new ArrayList<>();
        for (ReviewData d : data.reviews) {
            if (d.product_id == productId) {
                Review r = new Review();
                r.reviewer_name = d.reviewer_name;
                r.reviewer_email = d.reviewer_email;
                r.review = d.review;
                r.rating = d.rating;
                r.created_at = d.created_at;
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<Review>() {
            @Override
            public int compare(Review a, Review b) {
                return b.created_at.compareTo(a.created_at);
            }
        });
        return list;
    }

    private Review.Response reviewList(String id) {
        Review.Response r = new Review.Response();
        r.product_reviews = new ArrayList<>();
        ProductData d = products.get((int) num(id, -1));
        if (d == null) {
            return fail(r, "invalid_product", "Invalid product ID " + id);
        }
        r.product_reviews.addAll(reviews(d.id));
        return r;
    }

    private Review.Response addReview(UserData user, Map<String, String> p) {
        ProductData d = products.get((int) num(p.get("product_id"), -1));
        int rating = (int) num(p.get("rating"), 0);
        String comment = trim(p.get("comment"));
        if (d == null) {
            return fail(reviewList(p.get("product_id")), "invalid_product", "Invalid product ID " + p.get("product_id"));
        }
        if (rating < 1 || rating > 5 || comment.isEmpty()) {
            return fail(reviewList(p.get("product_id")), "invalid_review", "Please give a rating from 1 to 5 and write a review.");
        }
        ReviewData r = new ReviewData();
        r.product_id = d.id;
        r.reviewer_name = user.display_name;
        r.reviewer_email = user.email;
        r.rating = rating;
        r.review = comment;
        r.created_at = now();
        data.reviews.add(r);
        return reviewList(String.valueOf(d.id));
    }

    // ---- pages, fields

    private WidgetList widgetPage(String id) {
        WidgetList r = new WidgetList();
        r.items = new ArrayList<>();
        PageData page = data.pages.get(trim(id));
        if (page == null) {
            r.name = "";
            return fail(r, "invalid_page", "The shop has no page " + id);
        }
        r.name = page.name;
        for (WidgetData w : page.items) {
            WidgetItem item = new WidgetItem();
            item.type = w.type;
            item.title = w.title == null ? "" : w.title;
            item.items = new ArrayList<>();
            if (w.items != null) {
                for (WidgetItem.ListI entry : w.items) {
                    if (entry.value != null && entry.value.url != null) {
                        entry.value.url = image(entry.value.url);
                    }
                    item.items.add(entry);
                }
            }
            if (w.products != null) {
                for (Integer productId : w.products) {
                    Product p = product(products.get(productId), false);
                    WidgetItem.ListI entry = new WidgetItem.ListI();
                    entry.value = new WidgetItem.Values();
                    entry.value.title = p.title;
                    entry.value.url = p.featured_src;
                    entry.value.featured_src = p.featured_src;
                    entry.value.price = p.price;
                    entry.value.regular_price = p.regular_price;
                    entry.value.sale_price = p.sale_price;
                    entry.value.in_stock = p.in_stock;
                    entry.action = new WidgetItem.Action();
                    entry.action.type = 2;
                    entry.action.value = String.valueOf(p.id);
                    item.items.add(entry);
                }
            }
            r.items.add(item);
        }
        return r;
    }

    private CheckoutField checkoutFields(String section) {
        CheckoutField r = new CheckoutField();
        r.items = new ArrayList<>();
        List<FieldData> fields = data.checkout_fields.get(trim(section));
        if (fields == null) {
            return fail(r, "invalid_field_set", "No checkout fields named " + section);
        }
        String defaultCountry = null;
        for (FieldData f : fields) {
            if ("country".equals(f.type)) {
                defaultCountry = f.default_value;
            }
        }
        for (FieldData f : fields) {
            CheckoutField.Item item = new CheckoutField.Item();
            item.id = f.id;
            item.type = f.type;
            item.label = f.label;
            item.default_value = f.default_value;
            item.options = new ArrayList<>();
            if (f.options != null) {
                item.options.addAll(f.options);
            } else if ("state".equals(f.type) && country(defaultCountry) != null) {
                for (Country.state s : country(defaultCountry).states) {
                    Country.country option = new Country.country();
                    option.id = s.id;
                    option.name = s.name;
                    item.options.add(option);
                }
            }
            r.items.add(item);
        }
        return r;
    }

    private Country.country country(String id) {
        for (Country.country c : data.countries) {
            if (c.id.equalsIgnoreCase(trim(id))) {
                return c;
            }
        }
        return null;
    }

    // ---- cart

    private CartData cart(UserData user) {
        if (!carts.containsKey(user.username)) {
            carts.put(user.username, new CartData());
        }
        return carts.get(user.username);
    }

    private Line line(ProductData d, VarData v, Map<String, String> p, Double nyp) {
        Line line = new Line();
        line.product = d;
        line.variation = v;
        line.nyp = nyp;
        if (v != null) {
            for (Map.Entry<String, String> e : v.attributes.entrySet()) {
                String value = e.getValue().isEmpty() && p != null ? trim(p.get("attribute_" + e.getKey())) : e.getValue();
                if (!value.isEmpty()) {
                    line.attributes.put(e.getKey(), value);
                }
            }
        }
        line.key = md5(d.id + "|" + (v == null ? 0 : v.id) + "|" + line.attributes + "|" + nyp);
        return line;
    }

    private VarData variation(ProductData d, int id) {
        if (d != null && d.variations != null) {
            for (VarData v : d.variations) {
                if (v.id == id) {
                    return v;
                }
            }
        }
        return null;
    }

    private Cart.CartResponse getCart(UserData user, Map<String, String> p) {
        CartData c = cart(user);
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("shipping_methods[")) {
                c.chosen = e.getValue();
            }
        }
        return cartReply(c);
    }

    private Cart.CartResponse cartAdd(UserData user, Map<String, String> p) {
        CartData c = cart(user);
        ProductData d = products.get((int) num(p.get("product_id"), -1));
        if (d == null) {
            return cartFail(c, "invalid_product", "Sorry, this product cannot be purchased.");
        }
        double quantity = p.containsKey("quantity") ? num(p.get("quantity"), 0) : 1;
        if (quantity <= 0) {
            return cartFail(c, "invalid_quantity", "Please enter a quantity above 0.");
        }
        if (!inStock(d)) {
            return cartFail(c, "out_of_stock", "You cannot add \"" + d.title + "\" to the cart because the product is out of stock.");
        }
        VarData v = null;
        if ("variable".equals(d.type)) {
            v = variation(d, (int) num(p.get("variation_id"), 0));
            if (v == null) {
                return cartFail(c, "invalid_variation", "Please choose the options of \"" + d.title + "\".");
            }
        }
        Double nyp = null;
        if (Boolean.TRUE.equals(d.nyp)) {
            double price = num(p.get("nyp"), -1);
            double min = num(d.nyp_min, 0);
            if (price < 0 || price < min) {
                return cartFail(c, "invalid_nyp", "Please enter a price of at least " + data.store.currency_format + money(min) + " for \"" + d.title + "\".");
            }
            nyp = price;
        }
        Line line = line(d, v, p, nyp);
        Line old = c.lines.get(line.key);
        double total = (old == null ? 0 : old.quantity) + quantity;
        String problem = quantityProblem(c, line, total);
        if (problem != null) {
            return cartFail(c, "invalid_quantity", problem);
        }
        line = old == null ? line : old;
        line.quantity = total;
        c.lines.put(line.key, line);
        return cartReply(c);
    }

    private Cart.CartResponse cartUpdate(UserData user, Map<String, String> p) {
        CartData c = cart(user);
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher m = Pattern.compile("bulk\\[(.*)\\]").matcher(e.getKey());
            if (!m.matches()) {
                continue;
            }
            Line line = c.lines.get(m.group(1));
            double quantity = num(e.getValue(), Double.NaN);
            if (line == null) {
                return cartFail(c, "invalid_cart_item", "This item is no longer in your cart.");
            }
            if (Double.isNaN(quantity)) {
                return cartFail(c, "invalid_quantity", "Please enter a quantity.");
            }
            if (quantity <= 0) {
                c.lines.remove(line.key);
                continue;
            }
            String problem = quantityProblem(c, line, quantity);
            if (problem != null) {
                return cartFail(c, "invalid_quantity", problem);
            }
            line.quantity = quantity;
        }
        return cartReply(c);
    }

    /** The product's quantity rules and its stock, for a cart row that would hold quantity. */
    private String quantityProblem(CartData c, Line line, double quantity) {
        ProductData d = line.product;
        if (d.qty != null) {
            double min = num(d.qty.get("min"), 1), max = num(d.qty.get("max"), 1000), step = num(d.qty.get("step"), 1);
            double steps = (quantity - min) / step;
            if (quantity < min || quantity > max || Math.abs(steps - Math.round(steps)) > 1e-6) {
                return "The quantity of \"" + d.title + "\" must be from " + qty(min) + " to " + qty(max) + " in steps of " + qty(step) + ".";
            }
        }
        if (d.stock != null) {
            double inCart = quantity;
            for (Line other : c.lines.values()) {
                inCart += other.product == d && !other.key.equals(line.key) ? other.quantity : 0;
            }
            if (inCart > d.stock) {
                return "You cannot add that amount of \"" + d.title + "\" to the cart because there is not enough stock (" + d.stock + " remaining).";
            }
        }
        return null;
    }

    private Cart.CartResponse couponAdd(UserData user, String code) {
        CartData c = cart(user);
        code = trim(code);
        CouponData coupon = coupon(code);
        if (c.lines.isEmpty()) {
            return cartReply(c);
        }
        if (coupon == null) {
            return cartFail(c, "invalid_coupon", code.isEmpty() ? "Please enter a coupon code." : "Coupon \"" + code + "\" does not exist!");
        }
        for (String applied : c.coupons) {
            if (applied.equalsIgnoreCase(code)) {
                return cartFail(c, "invalid_coupon", "Coupon code already applied!");
            }
        }
        String problem = couponProblem(coupon, subtotal(new ArrayList<>(c.lines.values())));
        if (problem != null) {
            return cartFail(c, "invalid_coupon", problem);
        }
        c.coupons.add(coupon.code);
        return cartReply(c);
    }

    private Cart.CartResponse couponRemove(UserData user, String code) {
        CartData c = cart(user);
        CouponData coupon = coupon(trim(code));
        if (coupon == null || !c.coupons.remove(coupon.code)) {
            return cartFail(c, "invalid_coupon", "Coupon \"" + trim(code) + "\" is not applied to your cart.");
        }
        return cartReply(c);
    }

    private CouponData coupon(String code) {
        for (CouponData coupon : data.coupons) {
            if (coupon.code.equalsIgnoreCase(code)) {
                return coupon;
            }
        }
        return null;
    }

    private String couponProblem(CouponData coupon, double subtotal) {
        if (coupon.expiry_date != null && coupon.expiry_date.compareTo(now().substring(0, 10)) < 0) {
            return "This coupon has expired.";
        }
        if (subtotal < coupon.minimum_amount) {
            return "The minimum spend for this coupon is " + data.store.currency_format + money(coupon.minimum_amount) + ".";
        }
        return null;
    }

    /** The cart with its totals; an empty cart answers the empty_cart error along with its empty lists. */
    private Cart.CartResponse cartReply(CartData c) {
        Cart.CartResponse r = new Cart.CartResponse();
        r.cart = new ArrayList<>();
        r.coupon_discounted = new ArrayList<>();
        r.currency = data.store.currency;
        List<Line> lines = new ArrayList<>(c.lines.values());
        for (Line line : lines) {
            Cart.Item item = new Cart.Item();
            item.key = line.key;
            item.product_id = String.valueOf(line.product.id);
            item.product_title = line.product.title;
            item.product_price = money(unitPrice(line));
            item.quantity = (float) line.quantity;
            item.featured_src = image(line.variation != null && line.variation.image != null ? line.variation.image
                    : line.product.images.isEmpty() ? null : line.product.images.get(0));
            item.variation = new ArrayList<>();
            for (Map.Entry<String, String> e : line.attributes.entrySet()) {
                Cart.Variation v = new Cart.Variation();
                v.name = e.getKey();
                for (AttrData a : line.product.attributes) {
                    v.name = a.id.equals(e.getKey()) ? a.name : v.name;
                }
                v.value = e.getValue();
                item.variation.add(v);
            }
            r.cart.add(item);
        }
        double subtotal = subtotal(lines);
        double discount = 0;
        for (String code : new ArrayList<>(c.coupons)) {
            CouponData coupon = coupon(code);
            if (couponProblem(coupon, subtotal) != null) {
                c.coupons.remove(code);
                continue;
            }
            double off = "percent".equals(coupon.discount_type) ? round(subtotal * coupon.amount / 100) : coupon.amount;
            off = Math.min(off, round(subtotal - discount));
            discount += off;
            Cart.coupons applied = new Cart.coupons();
            applied.coupon = coupon.code;
            applied.discount = (float) off;
            r.coupon_discounted.add(applied);
        }
        double shipping = 0;
        if (needsShipping(lines) && c.country != null) {
            MethodData method = chosen(methods(c.country, subtotal - discount), c.chosen);
            if (method != null) {
                c.chosen = method.id;
                shipping = method.cost;
                r.shipping_fee = money(shipping);
            }
        }
        r.total = money(subtotal);
        r.order_total = money(subtotal - discount + shipping);
        r.error_message = cannotProceed(lines, subtotal - discount);
        r.can_proceed = r.error_message == null;
        return lines.isEmpty() ? fail(r, "empty_cart", "Cart is empty") : r;
    }

    private String cannotProceed(List<Line> lines, double amount) {
        Map<ProductData, Double> counts = new HashMap<>();
        for (Line line : lines) {
            Double count = counts.get(line.product);
            counts.put(line.product, (count == null ? 0 : count) + line.quantity);
        }
        for (Map.Entry<ProductData, Double> e : counts.entrySet()) {
            if (!inStock(e.getKey()) || (e.getKey().stock != null && e.getValue() > e.getKey().stock)) {
                return "Sorry, there is not enough \"" + e.getKey().title + "\" in stock. Please edit your cart and try again.";
            }
        }
        if (!lines.isEmpty() && amount < data.store.min_order_total) {
            return "A minimum order of " + data.store.currency_format + money(data.store.min_order_total)
                    + " is required before checking out. Your order comes to " + data.store.currency_format + money(amount) + ".";
        }
        return null;
    }

    // ---- shipping

    private List<MethodData> methods(String country, double amount) {
        List<MethodData> list = new ArrayList<>();
        for (ZoneData zone : data.shipping_zones) {
            if (zone.countries.contains(trim(country).toUpperCase(Locale.US)) || zone.countries.contains("*")) {
                for (MethodData m : zone.methods) {
                    if (m.min_amount <= 0 || amount >= m.min_amount) {
                        list.add(m);
                    }
                }
                break;
            }
        }
        return list;
    }

    private MethodData chosen(List<MethodData> methods, String id) {
        for (MethodData m : methods) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return methods.isEmpty() ? null : methods.get(0);
    }

    private Shipping.Response calculateShipping(UserData user, Map<String, String> p) {
        Shipping.Response r = new Shipping.Response();
        r.shipping = new ArrayList<>();
        CartData c = cart(user);
        if (country(p.get("calc_shipping_country")) == null) {
            return fail(r, "invalid_country", "Please enter a valid country.");
        }
        if (c.lines.isEmpty()) {
            return fail(r, "empty_cart", "Cart is empty");
        }
        c.country = country(p.get("calc_shipping_country")).id;
        c.state = p.get("calc_shipping_state");
        c.postcode = p.get("calc_shipping_postcode");
        c.city = p.get("calc_shipping_city");
        Shipping.shipping box = new Shipping.shipping();
        box.index = "0";
        box.methods = new ArrayList<>();
        List<Line> lines = new ArrayList<>(c.lines.values());
        List<MethodData> methods = new ArrayList<>();
        if (!needsShipping(lines)) {
            MethodData none = new MethodData();
            none.id = "none";
            none.label = "No shipping needed";
            methods.add(none);
        } else {
            Cart.CartResponse totals = cartReply(c);
            double discount = 0;
            for (Cart.coupons applied : totals.coupon_discounted) {
                discount += applied.discount;
            }
            methods = methods(c.country, subtotal(lines) - discount);
        }
        for (MethodData m : methods) {
            Shipping.method method = new Shipping.method();
            method.id = m.id;
            method.label = m.label;
            method.cost = m.cost == 0 ? "0" : money(m.cost);
            box.methods.add(method);
        }
        MethodData chosen = chosen(methods, c.chosen);
        box.chosen = chosen == null ? null : chosen.id;
        c.chosen = chosen == null ? c.chosen : chosen.id;
        r.shipping.add(box);
        return r;
    }

    // ---- checkout and orders

    private CheckoutResponse checkout(UserData user, Map<String, String> p) {
        CheckoutResponse r = new CheckoutResponse();
        CartData c = cart(user);
        List<Line> lines = new ArrayList<>(c.lines.values());
        if (lines.isEmpty()) {
            return fail(r, "empty_cart", "Cart is empty");
        }
        boolean shipDiff = "true".equals(p.get("ship_to_different_address")) || "1".equals(p.get("ship_to_different_address"));
        Map<String, String> errors = new LinkedHashMap<>();
        validate("billing", "Billing ", p, errors);
        if (shipDiff && needsShipping(lines)) {
            validate("shipping", "Shipping ", p, errors);
        }
        validate("order", "", p, errors);
        String gateway = trim(p.get("payment_method"));
        if (gateway.isEmpty()) {
            errors.put("payment_method", "Please select a payment method.");
        } else if (gateway(gateway) == null) {
            errors.put("payment_method", "Invalid payment method.");
        }
        if (data.payment.terms != null && data.payment.terms.show == 1 && !"true".equals(p.get("terms"))) {
            errors.put("terms", "Please read and accept the terms and conditions to proceed with your order.");
        }
        if (!errors.isEmpty()) {
            r.error = errors;
            return r;
        }
        Cart.CartResponse totals = cartReply(c);
        if (!totals.can_proceed) {
            return fail(r, "cannot_proceed", totals.error_message);
        }
        BillingAddress billing = new BillingAddress();
        billing.first_name = p.getOrDefault("billing_first_name", "");
        billing.last_name = p.getOrDefault("billing_last_name", "");
        billing.company = p.getOrDefault("billing_company", "");
        billing.address_1 = p.getOrDefault("billing_address_1", "");
        billing.address_2 = p.getOrDefault("billing_address_2", "");
        billing.city = p.getOrDefault("billing_city", "");
        billing.state = p.getOrDefault("billing_state", "");
        billing.postcode = p.getOrDefault("billing_postcode", "");
        billing.country = p.getOrDefault("billing_country", "");
        billing.email = p.getOrDefault("billing_email", "");
        billing.phone = p.getOrDefault("billing_phone", "");
        ShippingAddress shipping = shippingFrom(billing);
        if (shipDiff) {
            shipping.first_name = p.getOrDefault("shipping_first_name", "");
            shipping.last_name = p.getOrDefault("shipping_last_name", "");
            shipping.company = p.getOrDefault("shipping_company", "");
            shipping.address_1 = p.getOrDefault("shipping_address_1", "");
            shipping.address_2 = p.getOrDefault("shipping_address_2", "");
            shipping.city = p.getOrDefault("shipping_city", "");
            shipping.state = p.getOrDefault("shipping_state", "");
            shipping.postcode = p.getOrDefault("shipping_postcode", "");
            shipping.country = p.getOrDefault("shipping_country", "");
        }
        double discount = 0;
        for (Cart.coupons applied : totals.coupon_discounted) {
            discount += applied.discount;
        }
        MethodData method = null;
        if (needsShipping(lines)) {
            method = chosen(methods(shipping.country, subtotal(lines) - discount), c.chosen);
            if (method == null) {
                return fail(r, "no_shipping_method", "No shipping method is available for your address. Please check the address or contact us.");
            }
            c.country = shipping.country;
            c.state = shipping.state;
            c.postcode = shipping.postcode;
            c.city = shipping.city;
            c.chosen = method.id;
        } else {
            shipping = new ShippingAddress();
        }
        OrderRecord order = makeOrder(nextOrderId++, user.username, now(), "pending", gateway, lines, billing, shipping, method, discount);
        orders.add(order);
        for (Line line : lines) {
            line.product.total_sales += (int) Math.round(line.quantity);
            if (line.product.stock != null) {
                line.product.stock -= (int) Math.round(line.quantity);
            }
        }
        c.lines.clear();
        c.coupons.clear();
        r.result = "success";
        r.order_id = order.order.id;
        r.redirect = data.store.offline_gateways.contains(gateway) ? receivedUrl(order) : payUrl(order);
        return r;
    }

    private void validate(String section, String label, Map<String, String> p, Map<String, String> errors) {
        String countryId = p.get(section + "_country");
        List<FieldData> fields = data.checkout_fields.get(section);
        for (FieldData f : fields == null ? new ArrayList<FieldData>() : fields) {
            String value = trim(p.get(f.id));
            boolean required = f.required;
            if ("state".equals(f.type)) {
                Country.country country = country(countryId);
                required &= country != null && !country.states.isEmpty();
                boolean known = country == null || country.states.isEmpty() || value.isEmpty();
                for (Country.state s : country == null ? new ArrayList<Country.state>() : country.states) {
                    known |= s.id.equalsIgnoreCase(value) || s.name.equalsIgnoreCase(value);
                }
                if (!known) {
                    errors.put(f.id, label + f.label + " is not valid. Please choose one from the list.");
                }
            }
            if ("country".equals(f.type) && !value.isEmpty() && country(value) == null) {
                errors.put(f.id, label + f.label + " is not a country the shop ships to.");
            }
            if ("email".equals(f.type) && !value.isEmpty() && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                errors.put(f.id, label + f.label + " is not a valid email address.");
            }
            if (required && value.isEmpty()) {
                errors.put(f.id, label + f.label + " is a required field.");
            }
        }
    }

    private Payment.gateway gateway(String id) {
        for (Payment.gateway g : data.payment.gateways) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private OrderRecord makeOrder(int id, String customer, String createdAt, String status, String gateway, List<Line> lines,
                                  BillingAddress billing, ShippingAddress shipping, MethodData method, double discount) {
        OrderRecord record = new OrderRecord();
        record.customer = customer;
        record.key = "wc_order_" + token().substring(0, 13);
        record.lines = new ArrayList<>(lines);
        Order o = record.order = new Order();
        o.id = String.valueOf(id);
        o.order_number = String.valueOf(id);
        o.created_at = createdAt;
        o.status = status;
        double subtotal = subtotal(lines);
        double shippingCost = method == null ? 0 : method.cost;
        o.subtotal = money(subtotal);
        o.total_shipping = money(shippingCost);
        o.total = money(subtotal - discount + shippingCost);
        o.payment_details = new PaymentMethod();
        o.payment_details.method_id = gateway;
        o.payment_details.method_title = gateway(gateway) == null ? gateway : gateway(gateway).title;
        o.billing_address = billing;
        o.shipping_address = shipping;
        o.line_items = new ArrayList<>();
        for (Line line : lines) {
            OrderProduct item = new OrderProduct();
            item.id = String.valueOf(nextLineId++);
            item.name = line.product.title + (line.attributes.isEmpty() ? "" : " - " + join(line.attributes.values(), ", "));
            item.sku = line.product.sku;
            item.product_id = String.valueOf(line.product.id);
            item.price = money(unitPrice(line));
            item.quantity = qty(line.quantity);
            item.subtotal = item.total = money(unitPrice(line) * line.quantity);
            // Tax is fixed at zero on every line, and order totals never include tax, unlike
            // WooCommerce with tax rates configured, which adds tax to line and order totals.
            item.total_tax = "0.00";
            item.tax_class = "";
            item.downloads = new ArrayList<>();
            o.line_items.add(item);
        }
        return record;
    }

    /** The order with what follows from its status now: paid or not, and downloads once paid. */
    private Order orderNow(OrderRecord record) {
        Order o = record.order;
        boolean paid = "processing".equals(o.status) || "completed".equals(o.status);
        o.payment_details.paid = String.valueOf(paid);
        for (int i = 0; i < o.line_items.size(); i++) {
            List<OrderProduct.Download> downloads = o.line_items.get(i).downloads;
            downloads.clear();
            List<DownloadData> files = record.lines.get(i).product.downloads;
            for (int f = 0; paid && files != null && f < files.size(); f++) {
                OrderProduct.Download download = new OrderProduct.Download();
                download.name = files.get(f).name;
                download.url = base + "files/" + files.get(f).file + "?order=" + o.id;
                downloads.add(download);
            }
        }
        return o;
    }

    private Order.Response orderList(UserData user, String page) {
        List<OrderRecord> mine = new ArrayList<>();
        for (OrderRecord record : orders) {
            if (record.customer.equals(user.username)) {
                mine.add(record);
            }
        }
        Collections.sort(mine, new Comparator<OrderRecord>() {
            @Override
            public int compare(OrderRecord a, OrderRecord b) {
                int c = b.order.created_at.compareTo(a.order.created_at);
                return c != 0 ? c : Integer.parseInt(b.order.id) - Integer.parseInt(a.order.id);
            }
        });
        int size = Math.max(1, data.store.orders_per_page);
        int number = Math.max(1, (int) num(page, 1));
        Order.Response r = new Order.Response();
        r.orders = new ArrayList<>();
        for (int i = (number - 1) * size; i < mine.size() && i < number * size; i++) {
            r.orders.add(orderNow(mine.get(i)));
        }
        r.pagination = pagination(mine.size(), size, number);
        return r;
    }

    private Order.SingleOrder orderDetail(UserData user, String id) {
        Order.SingleOrder r = new Order.SingleOrder();
        OrderRecord record = order(trim(id));
        if (record == null || !record.customer.equals(user.username)) {
            return fail(r, "invalid_order", "Invalid order ID " + id);
        }
        r.order = orderNow(record);
        return r;
    }

    OrderRecord order(String id) {
        for (OrderRecord record : orders) {
            if (record.order.id.equals(id)) {
                return record;
            }
        }
        return null;
    }

    String payUrl(OrderRecord o) {
        return base + "checkout/order-pay/" + o.order.id + "/?pay_for_order=true&key=" + o.key;
    }

    String receivedUrl(OrderRecord o) {
        return base + "checkout/order-received/" + o.order.id + "/?key=" + o.key;
    }

    String cancelUrl(OrderRecord o) {
        return base + "cart/?cancel_order=true&order_id=" + o.order.id + "&order=" + o.key;
    }

    /** The payment page's two ways out: paid moves a pending order on to processing, cancelled puts the stock back. */
    void settle(OrderRecord record, boolean paid) {
        if (!"pending".equals(record.order.status)) {
            return;
        }
        record.order.status = paid ? "processing" : "cancelled";
        for (Line line : record.lines) {
            if (!paid && line.product.stock != null) {
                line.product.stock += (int) Math.round(line.quantity);
            }
        }
    }

    ProductData productBySlug(String slug) {
        for (ProductData d : products.values()) {
            if (d.slug.equals(slug)) {
                return d;
            }
        }
        return null;
    }

    String webPage(String path) {
        return data.web_pages.get(path);
    }

    String currency() {
        return data.store.currency_format;
    }

    // ---- helpers

    private BaseResponse blank(String route) {
        if (route.startsWith("/cart") && !route.equals("/cart/calculate_shipping")) {
            Cart.CartResponse r = new Cart.CartResponse();
            r.cart = new ArrayList<>();
            r.coupon_discounted = new ArrayList<>();
            return r;
        }
        return new BaseResponse();
    }

    /** The cart as it is, with this error alone (not the empty cart's). */
    private Cart.CartResponse cartFail(CartData c, String code, String message) {
        Cart.CartResponse r = cartReply(c);
        r.error = null;
        return fail(r, code, message);
    }

    static <T extends BaseResponse> T fail(T r, String code, String message) {
        if (r.error == null) {
            r.error = new LinkedHashMap<>();
        }
        r.error.put(code, message);
        return r;
    }

    private static Pagination pagination(int total, int size, int page) {
        Pagination p = new Pagination();
        int pages = (total + size - 1) / size;
        p.total = String.valueOf(total);
        p.totalPages = String.valueOf(pages);
        p.next = page < pages ? String.valueOf(page + 1) : null;
        return p;
    }

    private static ShippingAddress shippingFrom(BillingAddress b) {
        ShippingAddress s = new ShippingAddress();
        s.first_name = b.first_name;
        s.last_name = b.last_name;
        s.company = b.company;
        s.address_1 = b.address_1;
        s.address_2 = b.address_2;
        s.city = b.city;
        s.state = b.state;
        s.postcode = b.postcode;
        s.country = b.country;
        return s;
    }

    boolean inStock(ProductData d) {
        return d.stock == null || d.stock > 0;
    }

    private static boolean needsShipping(List<Line> lines) {
        for (Line line : lines) {
            if (!line.product.virtual) {
                return true;
            }
        }
        return false;
    }

    private static double subtotal(List<Line> lines) {
        double sum = 0;
        for (Line line : lines) {
            sum += unitPrice(line) * line.quantity;
        }
        return round(sum);
    }

    private static double unitPrice(Line line) {
        if (line.nyp != null) {
            return line.nyp;
        }
        return line.variation != null ? price(line.variation.regular_price, line.variation.sale_price)
                : price(line.product.regular_price, line.product.sale_price);
    }

    /** Every price the product sells at now: its own, or each variation's. */
    static List<Double> prices(ProductData d) {
        List<Double> list = new ArrayList<>();
        if (d.variations != null && !d.variations.isEmpty()) {
            for (VarData v : d.variations) {
                list.add(price(v.regular_price, v.sale_price));
            }
        } else {
            list.add(price(d.regular_price, d.sale_price));
        }
        return list;
    }

    private static double price(String regular, String sale) {
        return sale != null ? num(sale, 0) : num(regular, 0);
    }

    String image(String name) {
        return name == null || name.startsWith("http") ? name : base + "images/" + name;
    }

    private String slug(String taxonomy, String name) {
        for (Filter.Attribute a : data.attribute_taxonomies) {
            for (Filter.Value v : a.attributes.equals(taxonomy) ? a.values : new ArrayList<Filter.Value>()) {
                if (v.name.equalsIgnoreCase(name)) {
                    return v.slug;
                }
            }
        }
        return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String qty(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static double num(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    private static String join(Iterable<String> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(builder.length() > 0 ? separator : "").append(part);
        }
        return builder.toString();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private String token() {
        return new BigInteger(130, random).toString(16);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the data file's shapes, and the state kept for carts and orders

    static class Data {
        Store store = new Store();
        List<CategoryData> categories = new ArrayList<>();
        List<Filter.Attribute> attribute_taxonomies = new ArrayList<>();
        List<ProductData> products = new ArrayList<>();
        List<ReviewData> reviews = new ArrayList<>();
        MenuItem.Response menu = new MenuItem.Response();
        Map<String, PageData> pages = new HashMap<>();
        Map<String, String> web_pages = new HashMap<>();
        List<Country.country> countries = new ArrayList<>();
        Map<String, List<FieldData>> checkout_fields = new HashMap<>();
        Payment payment = new Payment();
        List<CouponData> coupons = new ArrayList<>();
        List<ZoneData> shipping_zones = new ArrayList<>();
        List<UserData> users = new ArrayList<>();
        Map<String, List<LineData>> carts = new HashMap<>();
        List<OrderData> orders = new ArrayList<>();
    }

    static class Store {
        String name;
        String currency = "USD";
        String currency_format = "$";
        int orders_per_page = 10;
        double min_order_total;
        List<String> offline_gateways = new ArrayList<>();
    }

    static class CategoryData {
        int id;
        String name, slug;
        int parent;
    }

    static class ProductData {
        int id;
        String title, slug, type, sku, regular_price, sale_price, date, short_description, description, seller_name;
        String nyp_min;
        Boolean nyp;
        boolean virtual;
        Integer stock;
        int menu_order, total_sales;
        Map<String, String> qty;
        List<Integer> categories = new ArrayList<>();
        List<Integer> related;
        List<String> images = new ArrayList<>();
        List<AttrData> attributes = new ArrayList<>();
        List<VarData> variations;
        List<DownloadData> downloads;
    }

    static class AttrData {
        String id, name;
        List<String> options;
        boolean variation;
    }

    static class VarData {
        int id;
        LinkedHashMap<String, String> attributes;
        String regular_price, sale_price, image;
    }

    static class DownloadData {
        String name, file;
    }

    static class ReviewData {
        int product_id;
        String reviewer_name, reviewer_email, review;
        int rating;
        String created_at;
    }

    static class PageData {
        String name;
        List<WidgetData> items;
    }

    static class WidgetData {
        int type;
        String title;
        List<WidgetItem.ListI> items;
        List<Integer> products;
    }

    static class FieldData {
        String id, type, label, default_value;
        boolean required;
        List<Country.country> options;
    }

    static class CouponData {
        String code, discount_type, expiry_date;
        double amount, minimum_amount;
    }

    static class ZoneData {
        String name;
        List<String> countries;
        List<MethodData> methods;
    }

    static class MethodData {
        String id, label;
        double cost, min_amount;
    }

    static class UserData {
        int id;
        String username, email, password, display_name, auth_key, auth_secret, phone, invitation_code;
    }

    static class LineData {
        int product_id, variation_id;
        double quantity;
    }

    static class OrderData {
        int id;
        String customer, created_at, status, payment_method, shipping_method;
        List<LineData> lines;
        BillingAddress address;
    }

    static class CartData {
        final LinkedHashMap<String, Line> lines = new LinkedHashMap<>();
        final List<String> coupons = new ArrayList<>();
        String country, state, postcode, city, chosen;
    }

    static class Line {
        String key;
        ProductData product;
        VarData variation;
        Double nyp;
        double quantity;
        final Map<String, String> attributes = new LinkedHashMap<>();
    }

    static class OrderRecord {
        Order order;
        String customer, key;
        List<Line> lines;
    }
}

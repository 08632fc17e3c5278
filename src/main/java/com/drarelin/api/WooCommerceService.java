/*
 * Describes the shop's HTTP API as a Retrofit interface, where each method returns a Call that
 * performs one request when it is executed. Every path is the base URL plus a query string whose
 * wooapp-api-route value names the endpoint, so endpoints differ by that route parameter rather
 * than by URL path. GET methods add their arguments as query parameters, while @FormUrlEncoded
 * POST methods send theirs as form fields in the request body. Instances come from
 * WooCommerceAPI.getApiService, whose interceptor appends credentials to every call.
 */
package com.drarelin.api;

import com.drarelin.api.models.CheckoutField;
import com.drarelin.api.models.CheckoutResponse;
import com.drarelin.api.models.Country;
import com.drarelin.api.models.Filter;
import com.drarelin.api.models.GCMResponse;
import com.drarelin.api.models.Meta;
import com.drarelin.api.models.Order;
import com.drarelin.api.models.Payment;
import com.drarelin.api.models.Product;
import com.drarelin.api.models.Review;
import com.drarelin.api.models.Shipping;
import com.drarelin.api.models.UserModel;
import com.drarelin.api.models.WidgetList;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.api.models.db.MenuItem;

import java.util.Map;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface WooCommerceService {

    // Payment
    @GET("?wooapp-api-route=/payment")
    Call<Payment> payment();

    // Menu
    @GET("?wooapp-api-route=/menu")
    Call<MenuItem.Response> MenuList();

    // Meta
    @GET("?wooapp-api-route=/meta")
    Call<Meta> Meta();

    // Country List
    @GET("?wooapp-api-route=/payment/shipping_country")
    Call<Country.Response> CountryList();

    // Orders List
    @GET("?wooapp-api-route=/orders")
    Call<Order.Response> OrderList();

    // Orders List page
    @GET("?wooapp-api-route=/orders")
    Call<Order.Response> OrderList(@Query("page") String page);

    // Orders Detail
    @GET("?wooapp-api-route=/orders/order")
    Call<Order.SingleOrder> OrderDetail(@Query("id") String id);

    // Register
    @FormUrlEncoded
    @POST("?wooapp-api-route=/user_register")
    Call<UserModel> registerUser(
            @Field("user_username") String username,
            @Field("user_password") String password,
            @Field("user_email") String email);

    // Register
    @FormUrlEncoded
    @POST("?wooapp-api-route=/user_register")
    Call<UserModel> registerUser(
            @Field("user_username") String username,
            @Field("user_password") String password,
            @Field("user_email") String email,
            @Field("phone") String phone,
            @Field("invitation_code") String invitationCode);

    // Login
    @FormUrlEncoded
    @POST("?wooapp-api-route=/user_login")
    Call<UserModel> loginUser(
            @Field("user_username") String username,
            @Field("user_password") String password);

    // Social Login
    @FormUrlEncoded
    @POST("?wooapp-api-route=/social-login")
    Call<UserModel> socialLogin(
            @Field("type") String type,
            @Field("accessToken") String accessToken);

    // Filter List
    @GET("?wooapp-api-route=/products/filters")
    Call<Filter.Response> Filter();

    // Product List Product Category
    @GET("?wooapp-api-route=/products")
    Call<Product.Response> ProductList(@QueryMap Map<String, String> fieldMap);

    // Product Detail
    @GET("?wooapp-api-route=/products/product")
    Call<Product.SingleResponse> ProductDetail(@Query("id") String id);

    // Product Review List
    @GET("?wooapp-api-route=/products/reviews")
    Call<Review.Response> ReviewList(@Query("id") String id);

    // Widgets Detail
    @GET("?wooapp-api-route=/inAppPages/page")
    Call<WidgetList> WidgetList(@Query("id") String id);

    // Checkout Field Data
    @GET("?wooapp-api-route=/payment/checkout_fields")
    Call<CheckoutField> checkout_field(@Query("field") String field);

    // Add Product Review
    @FormUrlEncoded
    @POST("?wooapp-api-route=/products/add_review")
    Call<Review.Response> AddReview(@FieldMap Map<String, String> fieldMap);

    // RegisterGCM
    @POST("?wooapp-api-route=/push/gcm/register")
    Call<GCMResponse> RegisterGCM(@Query("id") String id);

    // get cart
    @GET("?wooapp-api-route=/cart")
    Call<Cart.CartResponse> GetCart();

    // get cart
    @GET("?wooapp-api-route=/cart")
    Call<Cart.CartResponse> GetCart(@QueryMap Map<String, String> fieldMap);

    // add to cart
    @FormUrlEncoded
    @POST("?wooapp-api-route=/cart/add")
    Call<Cart.CartResponse> AddToCart(@FieldMap Map<String, String> fieldMap);

    // update cart
    @FormUrlEncoded
    @POST("?wooapp-api-route=/cart/update_quantity")
    Call<Cart.CartResponse> UpdateCart(@FieldMap Map<String, String> fieldMap);

    // coupon apply
    @FormUrlEncoded
    @POST("?wooapp-api-route=/cart/coupon/add")
    Call<Cart.CartResponse> ApplyCoupon(@FieldMap Map<String, String> fieldMap);

    // coupon remove
    @FormUrlEncoded
    @POST("?wooapp-api-route=/cart/coupon/remove")
    Call<Cart.CartResponse> RemoveCoupon(@FieldMap Map<String, String> fieldMap);

    // Get Shipping methods
    @FormUrlEncoded
    @POST("?wooapp-api-route=/cart/calculate_shipping")
    Call<Shipping.Response> shippingMethods(@FieldMap Map<String, String> fieldMap);

    // Checkout a order
    @FormUrlEncoded
    @POST("?wooapp-api-route=/payment/checkout")
    Call<CheckoutResponse> Checkout(@FieldMap Map<String, String> fieldMap);

}

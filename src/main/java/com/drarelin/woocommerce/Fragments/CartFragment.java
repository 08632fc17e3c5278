/*
 * Shows the signed-in user's cart as a list whose footer holds the totals and the applied coupons,
 * and lets the user remove items, apply or remove coupons, and go on to checkout. onCreateView
 * builds the list and footer, shows the progress dialog and requests the cart. Replies come back
 * to CartListener, CouponListener and RemoveCouponListener, and each one redraws the footer;
 * updateItem redraws it the same way from a response handed to it through the adapter interface.
 * All of these share the footer views, one progress dialog, and the can_proceed/errorMsg pair that
 * the checkout button reads. Every network callback first checks isAdded(), so no view is touched
 * after the fragment has been detached.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.UserModel;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Activities.LoginActivity;
import com.drarelin.woocommerce.Activities.WizCheckout;
import com.drarelin.woocommerce.Adapters.CartProductListAdapter;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.EmptyLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CartFragment extends BaseFragment implements CartProductListAdapter.CartListener {
    /**
     * Inflated once and attached below the list; it stays hidden until a successful response fills
     * in the totals.
     */
    View footerView;
    /**
     * Replaced by a fresh empty adapter when the server reports empty_cart, which clears every
     * row.
     */
    CartProductListAdapter adapter;
    ListView lv;
    TextView TV_subtotal;
    TextView TV_couponcheck,TV_ordertotal;
    EditText ET_coupon;
    Button BTN_coupon;
    LinearLayout LL_couponsadded,LL_shippingcontainer,LL_couponpp;
    /**
     * A single dialog reused for every request: it is shown when the view is created and before
     * each request, and dismissed in every callback.
     */
    MaterialDialog mProgress;
    Button btnCheckout;
    /**
     * The server's message, shown when checkout is blocked; it is assigned only together with
     * can_proceed.
     */
    String errorMsg;
    RelativeLayout RR_couponcontainer;
    RelativeLayout RR_addedcontainer;
    private UserModel user;
    EmptyLayout emptyLayout;

    /**
     * Starts true, so checkout is allowed until a response says otherwise; a response without
     * can_proceed keeps the previous value.
     */
    Boolean can_proceed=true;

    public CartFragment() {


        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Shown at once because the cart request below starts right away; CartListener dismisses
        // it on success or failure.
        mProgress = new MaterialDialog.Builder(getActivity())
                .title(R.string.updating_cart)
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();

        mToolbar.setTitle(R.string.action_cart);
        // mToolbar and mActionBarBackgroundDrawable are not declared here, so they come from the
        // inherited fragment class.
        mActionBarBackgroundDrawable = mToolbar.getBackground();
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv = (ListView)rootView.findViewById(R.id.list);
        // Starts with no items; CartListener fills it through setItems once the cart arrives.
        adapter = new CartProductListAdapter(getActivity(), new ArrayList<Cart.Item>(), this);

        // Wraps the list so loading, empty and error states can be shown in its place; it starts
        // in the loading state.
        emptyLayout = new EmptyLayout(getActivity(),lv);
        emptyLayout.showLoading();


        btnCheckout = (Button)rootView.findViewById(R.id.btn_checkout);
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks in order: an empty adapter shows the empty-cart message, then a false
                // can_proceed shows the server's errorMsg instead of opening checkout.
                if (adapter.getCount() == 0) {
                    Snackbar.make(getView(), getString(R.string.cart_empty), Snackbar.LENGTH_LONG).show();
                } else {
                    if (can_proceed) {
                        startActivity(new Intent(getActivity(), WizCheckout.class));
                        // Finishing this activity takes it off the back stack, so going back from
                        // checkout does not return to this screen.
                        getActivity().finish();
                    }
                    else {
                        Snackbar.make(getView(), errorMsg, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Inflated with no parent because the ListView takes it as a footer; addFooterView is
        // called before setAdapter, which older Android versions require.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_item_cart_footer,null);
        TV_subtotal = (TextView)footerView.findViewById(R.id.tv_subtotal);
        ET_coupon = (EditText)footerView.findViewById(R.id.et_coupon);
        LL_shippingcontainer = (LinearLayout)footerView.findViewById(R.id.ll_shippings);
        LL_couponsadded = (LinearLayout)footerView.findViewById(R.id.ll_couponsapplied);
        LL_couponpp = (LinearLayout)footerView.findViewById(R.id.ll_ppp);
        TV_couponcheck = (TextView)footerView.findViewById(R.id.tv_couponcheck);
        TV_ordertotal =(TextView)footerView.findViewById(R.id.tv_shipordertotal);
        RR_couponcontainer = (RelativeLayout)footerView.findViewById(R.id.rr_couponcontainer);
        RR_addedcontainer = (RelativeLayout)footerView.findViewById(R.id.rr_couponaddedcontainer);
        BTN_coupon = (Button)footerView.findViewById(R.id.btn_coupon);
        footerView.setVisibility(View.GONE);
        lv.addFooterView(footerView);
        lv.setFooterDividersEnabled(true);
        // The divider height is in pixels, not dp.
        lv.setDividerHeight(15);
        lv.setAdapter(adapter);

        user = SettingsRecord.getUser();

        // The cart is fetched with the stored user data; the same CartListener type also handles
        // the replies to UpdateCart from removeItem.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).GetCart().enqueue(new CartListener());

        BTN_coupon.setText(R.string.apply);
        BTN_coupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button shows the checking text until CouponListener puts the apply text
                // back, on success or failure alike.
                BTN_coupon.setText(R.string.checking);
                HashMap<String,String> post = new HashMap<>();
                // The field's text is sent as typed, even when it is empty; the server decides
                // whether the code is valid.
                post.put("coupon_code",ET_coupon.getText().toString());
                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).ApplyCoupon(post).enqueue(new CouponListener());
                mProgress.show();

            }
        });

        return rootView;
    }

    @Override
    protected String getName() {
        return "Cart";
    }

    /**
     * Does the same footer redraw as CartListener's success path but never calls setItems, so the
     * list rows stay as the adapter already holds them. Error responses are checked in a fixed
     * order: empty_cart, an auth error, the readable text "Cart is empty", then "User Key is
     * invalid"; any other error changes nothing on screen.
     */
    @Override
    public void updateItem(Cart.CartResponse cartResponse) {
        if (!cartResponse.hasError()) {
            if (cartResponse.can_proceed != null) {
                can_proceed = cartResponse.can_proceed;
                errorMsg = cartResponse.error_message;
            }
                try {
                    // Turns an ISO currency code into its symbol; a string that Currency does not
                    // recognise throws IllegalArgumentException and is kept as given. The totals
                    // below take their prefix from Utils.getCurrency(), not from this field.
                    currency = Currency.getInstance(cartResponse.currency).getSymbol();
                } catch (IllegalArgumentException e) {
                    currency = cartResponse.currency;
                }
            // Totals are joined to the prefix exactly as the server sent them, with no number
            // formatting: prefix P and total "12.5" give "P12.5".
            TV_subtotal.setText(Utils.getCurrency() + cartResponse.total);
            TV_ordertotal.setText(Utils.getCurrency() + cartResponse.order_total);
            footerView.setVisibility(View.VISIBLE);
                // The old coupon rows are cleared first so that repeated responses do not stack
                // duplicate rows.
                LL_couponsadded.removeAllViews();
                if (cartResponse.coupon_discounted.size() > 0) {
                    LL_couponpp.setVisibility(View.VISIBLE);
                    // Each applied coupon gets its own row; co is final so that the remove
                    // button's listener captures that row's coupon code.
                    for (final Cart.coupons co : cartResponse.coupon_discounted) {
                        View addedcoupon = getActivity().getLayoutInflater().inflate(R.layout.list_item_coupons_applied, null);
                        TextView coupon = (TextView) addedcoupon.findViewById(R.id.tv_couponname);
                        TextView discount =(TextView)addedcoupon.findViewById(R.id.tv_coupondiscounted);
                        coupon.setText(co.coupon);
                        // The discount is shown as the raw value with no currency or minus sign,
                        // unlike in RemoveCouponListener.
                        discount.setText(""+co.discount);

                        ImageButton remove = (ImageButton)addedcoupon.findViewById(R.id.ib_couponremove);
                        remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String,String> post = new HashMap<>();
                                post.put("coupon_code",co.coupon);
                                // The reply is handled by RemoveCouponListener, which redraws the
                                // coupon rows and totals.
                                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).RemoveCoupon(post).enqueue(new RemoveCouponListener());
                                mProgress.show();

                            }
                        });
                        LL_couponsadded.addView(addedcoupon);
                    }
                }
                else {
                    LL_couponpp.setVisibility(View.GONE);
                    // TV_couponcheck is changed only when there are no coupons; when coupons exist
                    // this path leaves its previous text in place.
                    TV_couponcheck.setText(getString(R.string.no_coupons_applied));
                }

        } else {

            if(cartResponse.hasError("empty_cart")) {
                footerView.setVisibility(View.GONE);
                // A new empty adapter is built and set, rather than clearing the old one, so the
                // list shows no rows behind the empty message.
                adapter = new CartProductListAdapter(getActivity(), new ArrayList<Cart.Item>(), this);
                LL_couponpp.setVisibility(View.GONE);
                emptyLayout.setEmptyMessage(getString(R.string.no_items_cart));
                emptyLayout.showEmpty();
                lv.setAdapter(adapter);
            }
            else if(cartResponse.hasAuthError()){
                emptyLayout.setErrorMessage(StringList.Error1003);
                emptyLayout.showError();
            }
            else if(cartResponse.getReadableError().equals("Cart is empty")){
                emptyLayout.setEmptyMessage(getString(R.string.no_items_cart));
                emptyLayout.showEmpty();
            }
            else if(cartResponse.getReadableError().contains("User Key is invalid")){
                // The stored user is deleted before the login screen opens, so the key the server
                // rejected is not sent again.
                SettingsRecord.DeleteUser();
                Snackbar.make(getView(), getString(R.string.login_again), Snackbar.LENGTH_LONG).show();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }


        }
    }

    /**
     * An item is removed by setting its quantity to zero in a bulk update: item key "abc" is
     * posted as bulk[abc] = "0". CartListener handles the reply and redraws the whole list and
     * footer.
     */
    @Override
    public void removeItem(Cart.Item item) {
        Map<String, String> post = new HashMap<>();
        post.put("bulk[" + item.key + "]", String.valueOf(0));

        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).UpdateCart(post).enqueue(new CartListener());
        mProgress.show();

    }

    /**
     * Handles replies to both GetCart and UpdateCart; on success it replaces the list items as
     * well as the footer.
     */
    public class CartListener implements Callback<Cart.CartResponse> {

        @Override
        public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
            // The reply may arrive after the fragment has been detached, when getActivity() and
            // the views are no longer usable.
            if (!isAdded()) return;
            // A reply with no body, as happens for an HTTP error status, is treated like a network
            // failure, so the dialog is still dismissed.
            if (response.body() == null) { onFailure(null); return; }

            Cart.CartResponse cartResponse = response.body();
            Log.e("tag","inside cart response  ");
            mProgress.dismiss();

            if (!cartResponse.hasError()) {

                if (cartResponse.can_proceed != null) {
                    can_proceed = cartResponse.can_proceed;
                    errorMsg = cartResponse.error_message;
                }
                // setItems swaps in the server's full item list, and notifyDataSetChanged redraws
                // the rows.
                adapter.setItems(cartResponse.cart);
                adapter.notifyDataSetChanged();

                try {
                    currency = Currency.getInstance(cartResponse.currency).getSymbol();
                } catch (IllegalArgumentException e) {
                    currency = cartResponse.currency;
                }

                TV_subtotal.setText(Utils.getCurrency() + cartResponse.total);
                TV_ordertotal.setText(Utils.getCurrency() + cartResponse.order_total);
                footerView.setVisibility(View.VISIBLE);
                LL_couponsadded.removeAllViews();
                if (cartResponse.coupon_discounted.size() > 0) {
                    LL_couponpp.setVisibility(View.VISIBLE);
                    for (final Cart.coupons co : cartResponse.coupon_discounted) {
                        View addedcoupon = getActivity().getLayoutInflater().inflate(R.layout.list_item_coupons_applied, null);
                        TextView coupon = (TextView) addedcoupon.findViewById(R.id.tv_couponname);
                        TextView discount =(TextView)addedcoupon.findViewById(R.id.tv_coupondiscounted);
                        coupon.setText(co.coupon);
                       discount.setText(""+co.discount);

                        ImageButton remove = (ImageButton)addedcoupon.findViewById(R.id.ib_couponremove);
                        remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String,String> post = new HashMap<>();
                                post.put("coupon_code",co.coupon);
                                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).RemoveCoupon(post).enqueue(new RemoveCouponListener());
                                mProgress.show();

                            }
                        });
                        LL_couponsadded.addView(addedcoupon);
                    }
                }
                else {
                    LL_couponpp.setVisibility(View.GONE);
                    TV_couponcheck.setText(getString(R.string.no_coupons_applied));
                }

            } else {
                //Get the error and show
               if(cartResponse.hasError("empty_cart")) {

                   footerView.setVisibility(View.GONE);
                   // CartFragment.this is needed here because plain this would refer to this
                   // callback object, not to the fragment the adapter reports to.
                   adapter = new CartProductListAdapter(getActivity(), new ArrayList<Cart.Item>(), CartFragment.this);
                   LL_couponpp.setVisibility(View.GONE);
                   emptyLayout.setEmptyMessage(getString(R.string.no_items_cart));
                   emptyLayout.showEmpty();
                   lv.setAdapter(adapter);

               }
                else
               {
                   Log.e("tag","inside cart response has some error ");
                   if(cartResponse.hasAuthError()){
                       emptyLayout.setErrorMessage(StringList.Error1003);
                       emptyLayout.showError();
                   }
                   else if(cartResponse.getReadableError().equals("Cart is empty")){
                       emptyLayout.setEmptyMessage(getString(R.string.no_items_cart));
                       emptyLayout.showEmpty();
                   }
                   else if(cartResponse.getReadableError().contains("User Key is invalid")){
                       SettingsRecord.DeleteUser();
                       Snackbar.make(getView(), getString(R.string.login_again), Snackbar.LENGTH_LONG).show();
                       startActivity(new Intent(getActivity(), LoginActivity.class));
                       getActivity().finish();

                   }
               }


            }

        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) return;
            // On network failure or an HTTP error (t is then null) only the dialog is closed; the
            // list keeps whatever state it had.
            Log.e("tag", "onFailure cart t =" + t);
            mProgress.dismiss();
        }
    }

    /**
     * Handles the reply to ApplyCoupon. Unlike the other handlers, it parses the totals as doubles
     * and formats them before showing them, and it sets TV_couponcheck to the coupons-applied text
     * when coupons exist.
     */
    private class CouponListener implements Callback<Cart.CartResponse> {

        @Override
        public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
            if (!isAdded()) return;
            if (response.body() == null) { onFailure(null); return; }
          Cart.CartResponse cartResponse = response.body();
            mProgress.dismiss();
            // The button text is reset before the branch, so it reads apply again whether or not
            // the coupon was accepted.
            BTN_coupon.setText(R.string.apply);
            if (!cartResponse.hasError()) {
                // Uses a default-locale number format with at least two decimal places, rounding
                // down: "12.5" shows as "12.50", and "3.9999" shows as "3.999" because the default
                // maximum is three decimal places. Grouping follows the locale, so in a US locale
                // "1234.5" shows as "1,234.50".
                NumberFormat df = DecimalFormat.getInstance();
                df.setMinimumFractionDigits(2);
                df.setRoundingMode(RoundingMode.DOWN);
               TV_subtotal.setText(Utils.getCurrency() + df.format(Double.parseDouble(cartResponse.total)));
                TV_ordertotal.setText(Utils.getCurrency()+df.format(Double.parseDouble(cartResponse.order_total)));
                footerView.setVisibility(View.VISIBLE);
                Snackbar.make(getView(), getString(R.string.coupon_successfully_applied), Snackbar.LENGTH_LONG).show();
                // Made visible first and hidden again in the else branch when the response lists
                // no coupons.
                LL_couponpp.setVisibility(View.VISIBLE);
                LL_couponsadded.removeAllViews();
                if(cartResponse.coupon_discounted.size() > 0)
                {
                    TV_couponcheck.setText(getString(R.string.coupons_applied));
                    for (final Cart.coupons co : cartResponse.coupon_discounted){
                        View addedcoupon = getActivity().getLayoutInflater().inflate(R.layout.list_item_coupons_applied,null);
                        TextView coupon = (TextView)addedcoupon.findViewById(R.id.tv_couponname);
                        TextView discount =(TextView)addedcoupon.findViewById(R.id.tv_coupondiscounted);
                        coupon.setText(co.coupon);
                        discount.setText(""+co.discount);

                        ImageButton remove = (ImageButton)addedcoupon.findViewById(R.id.ib_couponremove);
                        remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String,String> post = new HashMap<>();
                                post.put("coupon_code",co.coupon);
                                // Removing one coupon from this row starts a separate
                                // RemoveCouponListener reply.
                                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).RemoveCoupon(post).enqueue(new RemoveCouponListener());
                                mProgress.show();

                            }
                        });


                        LL_couponsadded.addView(addedcoupon);
                    }
                }
                else
                {
                    LL_couponpp.setVisibility(View.GONE);
                    TV_couponcheck.setText(getString(R.string.no_coupons_applied));
                }
            }
            else {
                // invalid_coupon gets the app's own message; other errors show the server's
                // readable error.
                if (cartResponse.hasError("invalid_coupon")){
                    Snackbar.make(getView(),getString(R.string.invalid_coupon_code),Snackbar.LENGTH_LONG).show();
                }
                else {
                    Snackbar.make(getView(), cartResponse.getReadableError(), Snackbar.LENGTH_LONG).show();
                    Log.d("Asdasd","ADasd");
                }

            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) return;
            mProgress.dismiss();
            BTN_coupon.setText(R.string.apply);
        }
    }

    /**
     * Handles the reply to RemoveCoupon. It updates the totals and rebuilds the coupon rows but
     * does not change the footer's visibility, which an earlier successful response has already
     * made visible.
     */
    private class RemoveCouponListener implements Callback<Cart.CartResponse> {

        @Override
        public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
            if (!isAdded()) return;
            if (response.body() == null) { onFailure(null); return; }
            Cart.CartResponse cartResponse = response.body();
            mProgress.dismiss();

            if (!cartResponse.hasError()) {
                Snackbar.make(getView(), getString(R.string.coupon_removed), Snackbar.LENGTH_LONG).show();

                // Totals are shown unformatted, the same way CartListener shows them.
                TV_subtotal.setText(Utils.getCurrency() + cartResponse.total);
                TV_ordertotal.setText(Utils.getCurrency() + cartResponse.order_total);
               LL_couponsadded.removeAllViews();
                if(cartResponse.coupon_discounted.size() > 0)
                {
                    TV_couponcheck.setText(getString(R.string.coupons_applied));
                    for (final Cart.coupons co : cartResponse.coupon_discounted){
                        View addedcoupon = getActivity().getLayoutInflater().inflate(R.layout.list_item_coupons_applied,null);
                        TextView coupon = (TextView)addedcoupon.findViewById(R.id.tv_couponname);
                        TextView discount =(TextView)addedcoupon.findViewById(R.id.tv_coupondiscounted);
                        coupon.setText(co.coupon);
                        // Discounts here are shown as a negative amount with the currency:
                        // discount 5 with prefix P becomes "-P5".
                        discount.setText("-"+Utils.getCurrency()+co.discount);

                        ImageButton remove = (ImageButton)addedcoupon.findViewById(R.id.ib_couponremove);
                        remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String,String> post = new HashMap<>();
                                post.put("coupon_code",co.coupon);
                                // A new listener is created for each click, so overlapping
                                // removals each get their own reply handling.
                                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).RemoveCoupon(post)
                                        .enqueue(new RemoveCouponListener());
                                mProgress.show();

                            }
                        });


                        LL_couponsadded.addView(addedcoupon);
                    }
                }
                else
                {
                    // When the last coupon is removed, the coupon area is hidden and the
                    // no-coupons text is set.
                    LL_couponpp.setVisibility(View.GONE);
                    TV_couponcheck.setText(getString(R.string.no_coupons_applied));
                }
            }
            else {
                // Any server error is shown as its readable text; the totals and coupon rows keep
                // their previous state.
                Snackbar.make(getView(), cartResponse.getReadableError(), Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Only the dialog is closed on failure; the coupon rows stay as they were.
            if (!isAdded()) return;
            mProgress.dismiss();
        }
    }
  }

/*
 * Shows one shop order fetched by id: number, total, date, payment method, status, addresses, a
 * row per line item and a totals footer. newInstance puts the id into the fragment arguments,
 * onCreate reads it back, and onCreateView sets up the toolbar, hides the content and starts the
 * request with the user's data from Utils.getUserData. OrderDetailListener fills the views once a
 * good reply arrives, and crossfade then swaps the loading spinner for the filled content.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Order;
import com.drarelin.api.models.orders.OrderProduct;
import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.MainActivity;
import com.drarelin.woocommerce.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderDetailFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String ARG_ORDER_ID = "order_id";
    RelativeLayout RR_shipadd;
    /**
     * Stays null when the fragment has no arguments, and is then passed unchanged to the request.
     */
    private String morder_id;
    private TextView TV_id, TV_totalprice, TV_date, TV_paymentmethod, TV_shippadd, TV_billadd, TV_status;
    private LinearLayout LL_lineproducts;
    /**
     * Read from the platform's short animation time and used for both crossfade animations.
     */
    private int mShortAnimationDuration;
    private View mContentView;
    private View mLoadingView;

    /**
     * Stores the id in the arguments, which the framework restores when it recreates the fragment,
     * so onCreate can read it again.
     */
    public static OrderDetailFragment newInstance(String order_id) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, order_id);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderDetailFragment() {
        // Required empty public constructor
    }

    @Override
    protected String getName() {
        return "Order Detail";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            morder_id = getArguments().getString(ARG_ORDER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // The toolbar becomes the activity's support action bar, so getSupportActionBar here and
        // in the listener refers to it. The listener later sets the order number as its title.
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mActionBarBackgroundDrawable = mToolbar.getBackground();
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TV_id = (TextView) rootView.findViewById(R.id.tv_itemid);
        TV_totalprice = (TextView) rootView.findViewById(R.id.tv_totalprice);
        TV_date = (TextView) rootView.findViewById(R.id.tv_date);
        TV_paymentmethod = (TextView) rootView.findViewById(R.id.tv_paymentmethod);
        TV_shippadd = (TextView) rootView.findViewById(R.id.tv_shippingadd);
        TV_billadd = (TextView) rootView.findViewById(R.id.tv_billingadd);
        LL_lineproducts = (LinearLayout) rootView.findViewById(R.id.ll_lineproducts);
        // This is the view hidden when the order has no shipping address.
        RR_shipadd = (RelativeLayout) rootView.findViewById(R.id.paper_billing);
        TV_status = (TextView) rootView.findViewById(R.id.tv_status);

        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mContentView = rootView.findViewById(R.id.content);
        mLoadingView = rootView.findViewById(R.id.loading_spinner);
        // The content stays hidden with the spinner showing until crossfade runs after a good
        // reply.
        mContentView.setVisibility(View.GONE);

        // The request is made on every view creation, and the rows are added to the views found
        // just above.
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).OrderDetail(morder_id).enqueue(new OrderDetailListener());

        return rootView;
    }

    /**
     * Only called after a good reply, once every view has been filled.
     */
    private void crossfade() {
        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        ViewPropertyAnimator.animate(mContentView)
                .alpha(0f);
        mContentView.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        ViewPropertyAnimator.animate(mContentView)
                .alpha(1f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE as an optimization step (it won't
        // participate in layout passes, etc.)
        ViewPropertyAnimator.animate(mLoadingView)
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A non-success response, an error reply (such as an order of another user) and a network
     * failure open MainActivity instead of showing an error here.
     */
    public class OrderDetailListener implements Callback<Order.SingleOrder> {

        @Override
        public void onResponse(Response<Order.SingleOrder> response, Retrofit retrofit) {
            // A reply can arrive after the fragment is detached. getActivity and getString need an
            // attached fragment, so the reply is dropped.
            if (!isAdded()) return;
            final Order.SingleOrder singleOrder = response.body();

            // isSuccess is checked first, so hasError is reached only on a successful response.
            if (response.isSuccess() && !singleOrder.hasError()) {
                crossfade();
                // The Z is a literal in this pattern, not a zone, so the text is read as UTC, as the
                // shop sends it. The printed date is the day in the default zone, as dd-MM-yyyy.
                // Text with milliseconds or an offset makes parseDateTime throw.
                DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC();
                DateTimeFormatter mydateformat = DateTimeFormat.forPattern("dd-MM-yyyy");
                DateTime dt = dtf.parseDateTime(singleOrder.order.created_at);
                // The UTC time is moved to the device zone before the day is taken. A time of
                // 23:30 UTC shows the next day in a zone two or more hours ahead.
                LocalDate mDate = dt.withZone(DateTimeZone.getDefault()).toLocalDate();
                // The currency is put before each amount with no space, so "$" and a total of
                // "12.50" give "$12.50".
                String currency = Utils.getCurrency();
                TV_id.setText(singleOrder.order.order_number);
                getSupportActionBar().setTitle(singleOrder.order.order_number);
                TV_totalprice.setText(currency + singleOrder.order.total);
                TV_date.setText(mDate.toString(mydateformat));
                TV_paymentmethod.setText(singleOrder.order.payment_details.method_title);
                // The seven known status values map to localized strings. Any other value is shown
                // as sent.
                switch (singleOrder.order.status.toString()) {
                    case "pending":
                        TV_status.setText(getString(R.string.pending));
                        break;
                    case "processing":
                        TV_status.setText(getString(R.string.processing));
                        break;
                    case "on-hold":
                        TV_status.setText(getString(R.string.on_hold));
                        break;
                    case "completed":
                        TV_status.setText(getString(R.string.completed));
                        break;
                    case "cancelled":
                        TV_status.setText(getString(R.string.cancelled));
                        break;
                    case "refunded":
                        TV_status.setText(getString(R.string.refunded));
                        break;
                    case "failed":
                        TV_status.setText(getString(R.string.failed));
                        break;
                    default:
                        TV_status.setText(singleOrder.order.status);
                        break;
                }
                // A null or empty shipping address hides the whole block. The billing address
                // below is set with no such check.
                if (singleOrder.order.shipping_address.getAddress() != null && !singleOrder.order.shipping_address.getAddress().equals("")) {
                    TV_shippadd.setText(singleOrder.order.shipping_address.getAddress());
                } else {
                    RR_shipadd.setVisibility(View.GONE);
                }
                TV_billadd.setText(singleOrder.order.billing_address.getAddress());

                // One inflated row is appended per line item, in the order sent, then the footer
                // follows.
                for (final OrderProduct k : singleOrder.order.line_items) {

                    View vitem = getActivity().getLayoutInflater().inflate(R.layout.list_item_orderlineitems, null, false);
                    TextView txtItemname = (TextView) vitem.findViewById(R.id.tv_itemdetail);
                    TextView txtPrice = (TextView) vitem.findViewById(R.id.tv_unitprice);
                    TextView txtQuantity = (TextView) vitem.findViewById(R.id.tv_quantity);
                    Button IB_download = (Button) vitem.findViewById(R.id.ib_download);

                    // The button shows only when the item has downloads. The two arrays are filled
                    // in step, so the name at index i pairs with the url at index i. Tapping the
                    // second name in the dialog opens Durls[1].
                    if (k.downloads.size() == 0) {
                        IB_download.setVisibility(View.GONE);
                    } else {
                        IB_download.setVisibility(View.VISIBLE);
                        final String[] Dnames = new String[k.downloads.size()];
                        final String[] Durls = new String[k.downloads.size()];
                        for (int i = 0; i < k.downloads.size(); i++) {
                            Dnames[i] = k.downloads.get(i).name;
                            Durls[i] = k.downloads.get(i).url;
                        }
                        IB_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.downloads)
                                        .autoDismiss(true)
                                        .adapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, Dnames), new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Durls[position]));
                                                startActivity(browserIntent);
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                    txtPrice.setText(currency + k.total);
                    txtItemname.setText(k.name);
                    txtQuantity.setText(k.quantity);
                    vitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                            // Tapping the row opens the product detail for that line item's
                            // product.
                            intent.putExtra("productId", k.product_id);
                            startActivity(intent);
                        }
                    });
                    LL_lineproducts.addView(vitem);
                }
                // The footer holds subtotal, shipping and total and is added after all item rows.
                View footerview = getActivity().getLayoutInflater().inflate(R.layout.list_item_orderlineitems_footer, null);
                TextView TV_cartsubtotal = (TextView) footerview.findViewById(R.id.tv_cartsubtotal);
                TextView TV_shipping = (TextView) footerview.findViewById(R.id.tv_shippingcharge);
                TextView TV_ordertotal = (TextView) footerview.findViewById(R.id.tv_ordertotal);

                TV_cartsubtotal.setText(currency + singleOrder.order.subtotal);
                // Only the exact text "0.00" shows the free-shipping label. Any other text, such
                // as "0", is shown as an amount.
                if (singleOrder.order.total_shipping.equals("0.00")) {
                    TV_shipping.setText(getString(R.string.free_shipping));
                } else {
                    TV_shipping.setText(currency + singleOrder.order.total_shipping);
                }
                TV_ordertotal.setText(currency + singleOrder.order.total);
                LL_lineproducts.addView(footerview);
                LL_lineproducts.setScrollContainer(false);
            } else {
                // A non-success or error response starts MainActivity, and this fragment is left in
                // place behind it.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Same detached check as onResponse, before the activity is used to start
            // MainActivity.
            if (!isAdded()) return;
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }
}

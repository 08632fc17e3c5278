/*
 * Shows a paged list of orders in a ListView, loading the first page in onCreateView and each
 * further page when the list is scrolled to its end. Both loadorder and loadorderPagination
 * enqueue an OrderRequestListener. It reads the shared page field to decide whether to attach a
 * new adapter (page 1) or append to the current one, and stores totalPages from each reply.
 * EmptyLayout shows the loading, empty and error states. A reply saying the user key is invalid
 * deletes the stored user and opens LoginActivity, and tapping a row opens OrderDetailActivity
 * with that order's id.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Order;
import com.drarelin.api.models.UserModel;
import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Activities.LoginActivity;
import com.drarelin.woocommerce.Activities.OrderDetailActivity;
import com.drarelin.woocommerce.Adapters.OrderListAdapter;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderListFragment extends BaseFragment {
    public OrderListFragment() {
    }

    /**
     * page is the last page requested and starts at 1. totalPages stays 0 until a reply sets it,
     * and the scroll listener compares the two to decide whether to request more.
     */
    int totalPages = 0;
    int page = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    OrderListAdapter adapter;

    /**
     * Holds the lastItem value at which the end of the list was last reached, so one list length
     * triggers at most one page request.
     */
    private int preLast;

    private UserModel user;

    EmptyLayout emptyLayout;

    ListView listView;

    /**
     * The two strings travel in the fragment arguments, and onCreate reads them back into mParam1
     * and mParam2.
     */
    public static OrderListFragment newInstance(String param1, String param2) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.action_orders);
        mActionBarBackgroundDrawable = mToolbar.getBackground();
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) rootView.findViewById(R.id.listView);

        user = SettingsRecord.getUser();

        emptyLayout = new EmptyLayout(getActivity(), listView);
        emptyLayout.showLoading();
        // data backs only this first adapter. The list shown later comes from the reply's own
        // list, passed to populateListview.
        data = new ArrayList<Order>();
        // This adapter is not attached to listView here; populateListview attaches a new one when
        // the first page arrives.
        adapter = new OrderListAdapter(getActivity(), R.layout.list_item_order, data);

        loadorder();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The item comes from whichever adapter the ListView currently holds, which is the
                // one populateListview attached.
                Order order = (Order) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 5 and visibleItemCount 5 give lastItem 10; with
                // totalItemCount 10 the last row is on screen.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) //to avoid multiple calls for last item
                    {
                        Log.e("tagtest", "Last");
                        preLast = lastItem;

                        // Example: once a reply sets totalPages to 3, reaching the end raises page
                        // to 2, then to 3; at page 3 no further request is made.
                        if (page != totalPages) {

                            page = page + 1;
                            Log.e("tagtest", "not equal page  = " + page);
                            emptyLayout.showLoading();
                            loadorderPagination("" + page);
                        }
                    }
                }
            }
        });

        return rootView;
    }

    public void mProgressVisibility(boolean visi) {

    }


    /**
     * Sends no page argument, and the retry button in onFailure calls this too.
     */
    public void loadorder() {
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).OrderList().enqueue(new OrderRequestListener());
    }

    public void loadorderPagination(String page) {
        WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).OrderList(page)
                .enqueue(new OrderRequestListener());
    }

    /**
     * Replaces the ListView's adapter with a new one over this reply's items, so a first page
     * shows only its own orders.
     */
    public void populateListview(List<Order> items) {

        adapter = new OrderListAdapter(getActivity(), R.layout.list_item_order, items);

        listView.setAdapter(adapter);
    }

    /**
     * Appends to whatever adapter populateListview last attached.
     */
    public void updateDataSet(List<Order> items) {
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    List<Order> data;


    @Override
    protected String getName() {
        return "Order List";
    }

    /**
     * Handles replies to both the first-page and the paged requests, and picks replace or append
     * from the fragment's page field.
     */
    public class OrderRequestListener implements Callback<Order.Response> {
        @Override
        public void onResponse(Response<Order.Response> Orderresponse, Retrofit retrofit) {
            // The reply can arrive after the fragment is detached, when getString and getActivity
            // can no longer be used, so it is dropped.
            if (!isAdded()) return;
            // A missing body is shown the same way as a network failure, with the retry button.
            if (Orderresponse.body() == null) { onFailure(null); return; }

            Order.Response response = Orderresponse.body();
            if (!response.hasError()) {

                if (response.orders.size() > 0) {
                    if (page == 1) {
                        populateListview(response.orders);
                    } else {
                        updateDataSet(response.orders);
                    }

                    Log.e("tagtest", "response recived is  = " + response);
                    // totalPages comes from the reply as a string, for example "4" becomes 4;
                    // Integer.parseInt throws on a non-numeric value.
                    totalPages = Integer.parseInt(response.pagination.totalPages);


                } else {
                    // An empty list shows the no-orders message, and this also happens when a
                    // later page comes back empty.
                    emptyLayout.setEmptyMessage(getString(R.string.no_orders));
                    emptyLayout.showEmpty();
                }

            } else {
                // The error text is matched as a substring. The stored user is deleted, the
                // Snackbar is shown, LoginActivity is started, and only then is the activity
                // finished.
                if (response.getReadableError().contains("User Key is invalid")) {
                    SettingsRecord.DeleteUser();
                    Snackbar.make(getView(), getString(R.string.login_again), Snackbar.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else if (response.hasAuthError()) {
                    emptyLayout.setErrorMessage(StringList.Error1003);
                    emptyLayout.showError();
                }else {
                    // Any other error falls through to onFailure, so it gets the generic message
                    // and the retry button.
                    onFailure(null);
                }

            }
        }

        @Override
        public void onFailure(Throwable t) {
            // The retry button calls loadorder, which requests the list again without a page
            // argument.
            if (!isAdded()) return;
            emptyLayout.setErrorMessage(StringList.getErrorString());
            emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadorder();
                }
            });
            emptyLayout.showError();
        }
    }
}

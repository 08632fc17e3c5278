/*
 * Shows a product list in a RecyclerView bound to ProductListViewModel, whose items list gathers
 * the results of each page. requestParams holds every query parameter: addFilter stores a key as
 * filter[key], and loadData sets "page" and enqueues a ProductListResult. A new result set (first
 * load, sort choice, search or filter result) calls clearData first. clearData empties items,
 * resets the scroller and increments clears, so replies to earlier requests are ignored. The
 * EndlessRecyclerOnScrollListener asks for the next page while fewer than TotalPages are loaded.
 * FilterFragment returns attributes and a price range through onActivityResult.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.EmptyLayout;
import com.drarelin.woocommerce.View.dialogs.FilterFragment;
import com.drarelin.woocommerce.View.recycler.EndlessRecyclerOnScrollListener;
import com.drarelin.woocommerce.View.recycler.GridDividerDecorator;
import com.drarelin.woocommerce.ViewModels.ProductListViewModel;
import com.drarelin.woocommerce.databinding.FragmentProductListRecyclerBinding;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ProductListFragment extends BaseFragment {


    public static String EXTRA_CAT_ID = "cat_id";
    /**
     * Key under which newInstance stores the query map and onCreate reads it back.
     */
    public static String EXTRA_MAP = "map";
    RecyclerView RC_ProductList;
    FloatingActionButton fab_sort;
    FloatingActionButton fab_filter;
    FilterFragment filterFragment;
    private ActionBar mActionBar;
    private float mActionBarHeight;
    /**
     * The page to request next. It is reset to 1 by a sort choice and, after each successful
     * reply, set from pagination.next or else incremented.
     */
    private int pager = 1;
    /**
     * Updated from the pagination of every successful reply, and it bounds onLoadMore.
     */
    public int TotalPages = 1;
    private String catName;
    private HashMap<String, String> qMap;
    private EmptyLayout emptyLayout;
    /**
     * Created once per fragment instance, so its items outlive a recreated view unless clearData
     * empties them.
     */
    private ProductListViewModel viewModel = new ProductListViewModel();

    public static ProductListFragment newInstance(HashMap<String, String> map) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MAP, map);
        fragment.setArguments(bundle);
        return fragment;
    }

    private EndlessRecyclerOnScrollListener scroller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The map may carry category, search-category, search and category-name entries under
            // MapHelper keys; onCreateView turns them into filters and a title.
            qMap = (HashMap<String, String>) getArguments().getSerializable(EXTRA_MAP);
        }
        mActionBar = getSupportActionBar();
        mActionBarHeight = getResources().getDimension(R.dimen.abc_action_bar_default_height);

    }

    /**
     * Every query parameter sent to ProductList. Entries are added or overwritten; a new sort first
     * removes the order and meta_key of the sort before it.
     */
    public HashMap<String, String> requestParams = new HashMap<>();
    public String sortString;
    String[] values;
    FragmentProductListRecyclerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProductListRecyclerBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        getSupportActionBar().setTitle(R.string.title_activity_item_detail);
        filterFragment = new FilterFragment();
        // The order of this array matches the position checks in the sort dialog: 0 default, 1
        // popularity, 2 rating, 3 newest first, 4 price low to high, 5 price high to low.
        values = new String[]{fActivity.getString(R.string.defaults), fActivity.getString(R.string.Popularity), fActivity.getString(R.string.rating),
                fActivity.getString(R.string.newest_first), fActivity.getString(R.string.price_low_to_high),
                fActivity.getString(R.string.price_high_to_low)};

        // The cast needs the list's layout manager to be a LinearLayoutManager or a subclass of
        // it; any other type throws ClassCastException here.
        scroller = new EndlessRecyclerOnScrollListener((LinearLayoutManager) binding.list.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Example: current_page 3 gives cur_val 2; with TotalPages 5 page "3" is
                // requested, and with TotalPages 2 nothing is requested.
                int cur_val = (current_page - 1);

                Log.e("tagprod", "onLoad more cur = " + cur_val + " tot = " + TotalPages);
                if (cur_val < TotalPages) {
                    loadData("" + (cur_val + 1));

                }

            }

        };
        binding.list.addOnScrollListener(scroller);

        emptyLayout = new EmptyLayout(getActivity(), binding.list);
        emptyLayout.showLoading();

        // Settings.ENABLE_FILTER picks which sort button in the layout gets the listener. The
        // filter button is wired in both cases.
        if (Settings.ENABLE_FILTER) {
            fab_sort = binding.fabSortInner;
        } else {
            fab_sort = binding.fabSort;
        }
        fab_filter = binding.fabFilter;
        RC_ProductList = binding.list;

        // A PRODUCT_LIST_TYPE of 1 gets grid dividers. Any other value gets gray horizontal
        // dividers with the divider dimension as size and margins.
        if (Settings.PRODUCT_LIST_TYPE == 1) {
            RC_ProductList.addItemDecoration(new GridDividerDecorator(getActivity()));
        } else {
            RC_ProductList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(Color.GRAY)
                    .sizeResId(R.dimen.divider)
                    .marginResId(R.dimen.divider, R.dimen.divider)
                    .build());
        }

        fab_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(getActivity())
                        .title(R.string.title)
                        .autoDismiss(true)
                        .adapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, values), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                // A new sort starts again from page 1, without the order and
                                // meta_key of the previous sort.
                                pager = 1;
                                requestParams.remove("filter[order]");
                                requestParams.remove("filter[meta_key]");
                                // Default sets only orderby menu_order and leaves sortString at
                                // the previous choice.
                                if (position == 0) {
                                    addFilter("orderby", "menu_order");

                                } else if (position == 1) {
                                    sortString = "sort_popularity";
                                    // Popularity also sends meta_key total_sales. The removal
                                    // above drops that key again when a later sort is chosen.
                                    addFilter("orderby", "popularity");
                                    addFilter("meta_key", "total_sales");

                                } else if (position == 2) {
                                    sortString = "sort_rating";
                                    addFilter("orderby", "rating");

                                } else if (position == 3) {
                                    sortString = "sort_newest_first";
                                    // Example: newest first sends filter[orderby]=date and
                                    // filter[order]=DESC alongside the other filters already in
                                    // requestParams.
                                    addFilter("orderby", "date");
                                    addFilter("order", "DESC");


                                } else if (position == 4) {
                                    sortString = "sort_price_low";
                                    addFilter("orderby", "price");
                                    addFilter("order", "ASC");

                                } else if (position == 5) {
                                    sortString = "sort_price_high";
                                    addFilter("orderby", "price");
                                    addFilter("order", "DESC");
                                }
                                // The old items and scroller counters are cleared, and a late
                                // reply to the previous order is dropped, so its results are
                                // not mixed in.
                                clearData();
                                loadData("" + pager);
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayFilterFragment();
            }
        });

        // Ten products per page by default; doSearch raises this to 20.
        addFilter("limit", "10");
        if (qMap != null) {

            if (qMap.containsKey(MapHelper.MAP_CAT)) {
                addFilter(MapHelper.MAP_CAT, qMap.get(MapHelper.MAP_CAT));
            }

            // Both category keys write the same filter, so when the map has both, the search
            // category, put second, wins.
            if (qMap.containsKey(MapHelper.MAP_SEARCH_CAT)) {
                addFilter(MapHelper.MAP_CAT, qMap.get(MapHelper.MAP_SEARCH_CAT));
            }


            // A search term sets the title; otherwise a category name, if present, does.
            if (qMap.containsKey(MapHelper.MAP_SEARCH)) {
                addFilter(MapHelper.MAP_SEARCH, qMap.get(MapHelper.MAP_SEARCH));
                getSupportActionBar().setTitle(String.format(getString(R.string.search_for), qMap.get(MapHelper.MAP_SEARCH)));
            } else {
                if (qMap.containsKey(MapHelper.MAP_CAT_NAME)) {
                    catName = qMap.get(MapHelper.MAP_CAT_NAME);
                    getSupportActionBar().setTitle(catName);
                }
            }

        }

        // Because the view model outlives the view, this empties any items from an earlier view
        // and resets the scroller before page 1 is requested.
        clearData();
        loadData("" + pager);
        return binding.getRoot();

    }

    public void displayFilterFragment() {
        // Request code 1 ties the dialog's result to the requestCode check in onActivityResult.
        filterFragment.setTargetFragment(ProductListFragment.this, 1);
        filterFragment.show(getChildFragmentManager(), "Filter");
    }

    /**
     * Counts the calls of clearData; a reply to a request sent before the last of them is dropped.
     */
    private int clears;

    private class ProductListResult implements Callback<Product.Response> {
        /**
         * Captured when loadData creates the callback. Example: clears is 2 when the request is
         * sent, a sort raises it to 3, and the late reply carrying 2 is dropped.
         */
        private final int clear = clears;

        @Override
        public void onResponse(Response<Product.Response> Productresponse, Retrofit retrofit) {
            // Besides stale replies, those arriving after the fragment is detached are dropped,
            // since getString and getView would fail then.
            if (!isAdded() || clear != clears) {
                return;
            }
            Log.e("tagprod", "inside response page =");
            Product.Response response = Productresponse.body();
            // A non-success HTTP status has no body and shows the same error as a failure.
            if (response == null) {
                onFailure(null);
                return;
            }

            // A body with a non-success status changes nothing and leaves the loading state as it
            // was.
            if (Productresponse.isSuccess()) {
                if (!response.hasError()) {
                    // Results are appended, so successive pages build one list; only clearData
                    // empties it.
                    viewModel.items.addAll(response.products);
                    emptyLayout.hideAll();
                    // The empty message is shown only when the server reports a total of "0" and
                    // nothing has been gathered.
                    if (response.pagination.total.equals("0") && viewModel.items.size() == 0) {
                        emptyLayout.setEmptyMessage(getString(R.string.no_items_found));

                        emptyLayout.showEmpty();

                    }

                    TotalPages = Integer.parseInt(response.pagination.totalPages);
                    // Example: next "3" sets pager to 3; with no next, pager 2 becomes 3.
                    if (response.pagination.next != null) {
                        pager = Integer.parseInt(response.pagination.next);
                    } else {
                        pager++;
                    }

                } else {
                    // Error replies are shown as a Snackbar with the readable error text, and the
                    // items list is left unchanged.
                    Snackbar.make(getView(), response.getReadableError(), Snackbar.LENGTH_LONG).show();

                }

            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (!isAdded()) {
                return;
            }
            // The failure text goes through setEmptyMessage before showError, and no retry
            // listener is set.
            emptyLayout.setEmptyMessage(StringList.getErrorString());
            emptyLayout.showError();
        }
    }

    /**
     * Every new result set passes through here before its first loadData, which is how stale
     * replies are recognized.
     */
    private void clearData() {

        clears++;
        viewModel.items.clear();
        scroller.clearValues();

    }

    /**
     * Only "page" is overwritten; all filters and sort keys stay in requestParams for every later
     * request.
     */
    public void loadData(String page) {

        Log.e("tagprod", "inside load data page =" + page);
        emptyLayout.showLoading();
        requestParams.put("page", page);
        WooCommerceAPI.getInstance().getApiService().ProductList(requestParams).enqueue(new ProductListResult());
    }

    /**
     * The three filter values stay in requestParams, so later pages and later sorts keep this
     * filter.
     */
    public void loadData(String page, String filter, String minPrice, String maxPrice) {

        Log.e("tagprod", "inside load data filter, page =" + page);
        emptyLayout.showLoading();
        requestParams.put("page", page);
        addFilter("attributes_filter", filter);
        addFilter("price_filter_min", minPrice);
        addFilter("price_filter_max", maxPrice);


        WooCommerceAPI.getInstance().getApiService().ProductList(requestParams).enqueue(new ProductListResult());
    }

    /**
     * Search raises the limit to 20 and sends an empty page value; the other filters already set
     * are kept.
     */
    public void doSearch(String query) {
        addFilter("limit", "20");
        addFilter(MapHelper.MAP_SEARCH, query);
        clearData();
        loadData("");


        getSupportActionBar().setTitle(String.format(getString(R.string.search_for), query));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    protected String getName() {
        return "Product List";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // FilterFragment reports a result with resultCode 1. Its attr, minprice and maxprice
        // extras restart the list at page 1.
        if (requestCode == 1 && resultCode == 1) {

            clearData();
            loadData("1", data.getExtras().getString("attr"), data.getExtras().getString("minprice"), data.getExtras().getString("maxprice"));


        }
    }

    /**
     * Data binding calls this for each view bound with bind:itemClick. The click opens
     * ItemDetailActivity with the id as a string and a bundle of display fields; numeric fields
     * are turned into strings through "" +.
     */
    @BindingAdapter("bind:itemClick")
    public static void itemClick(final View view, final Product item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toDetail = new Intent(view.getContext(), ItemDetailActivity.class);
                toDetail.putExtra("productId", "" + item.id);
                Bundle pack = new Bundle();
                pack.putString("thumbnail", item.featured_src);
                pack.putString("Title", "" + item.title);
                pack.putString("Price", "" + item.price);
                pack.putString("RegularPrice", "" + item.regular_price);
                pack.putString("Rating", "" + item.average_rating);
                pack.putBoolean("instock", item.in_stock);
                pack.putInt("RatingCount", item.rating_count);
                pack.putString("SalePrice", item.sale_price);

                toDetail.putExtra("productData", pack);

                view.getContext().startActivity(toDetail);
            }
        });
    }

    /**
     * Example: addFilter("orderby", "price") stores "filter[orderby]" = "price", overwriting any
     * earlier value for that key.
     */
    public void addFilter(String key, String value) {
        requestParams.put("filter[" + key + "]", value);
    }
}

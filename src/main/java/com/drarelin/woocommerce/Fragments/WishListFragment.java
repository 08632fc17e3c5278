/*
 * Lists the wish-list entries held in local storage and lets the user swipe entries away.
 * `LoadListView` builds a fresh adapter from `WishList.getAll()` and wraps it in a swipe-dismiss
 * adapter that reports back through `onDismiss`. `onDismiss` removes the row, deletes the stored
 * entry and shows a snackbar. Tapping a row opens the item detail screen with the product's fields
 * as string extras, and a long press reloads the list. `checkempty` switches to the empty message
 * when no rows are shown.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Adapters.WishListAdapter;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.EmptyLayout;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import java.util.List;

public class WishListFragment extends BaseFragment implements OnDismissCallback {

    ListView listView;
    List<WishList> items;
    WishListAdapter adapter;
    EmptyLayout emptyLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wish_list, container, false);
        // The fragment installs its own toolbar as the action bar, which `getSupportActionBar()`
        // on the next line depends on.
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.action_wishlist);
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyLayout = new EmptyLayout(getActivity(), listView);
        emptyLayout.showLoading();
        LoadListView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press rebuilds the whole list from storage, and returning true consumes
                // the event.
                LoadListView();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes through the parent's adapter, which is the swipe wrapper around
                // `WishListAdapter`.
                WishList item = (WishList) parent.getAdapter().getItem(position);
                Intent toDetail = new Intent(getActivity(), ItemDetailActivity.class);
                // Each field is turned into a string by concatenation, so a null field would
                // arrive as "null".
                toDetail.putExtra("productId", "" + item.productId);
                toDetail.putExtra("Title", "" + item.name);
                toDetail.putExtra("Price", "" + item.price);
                toDetail.putExtra("RegularPrice", "" + item.regular_price);
                toDetail.putExtra("Rating", "" + item.average_rating);
                toDetail.putExtra("instock", String.valueOf(item.in_stock));
                toDetail.putExtra("RatingCount", "" + item.rating_count);
                // A null sale price is sent as an empty string instead of "null".
                if (item.sale_price != null) {
                    toDetail.putExtra("SalePrice", "" + item.sale_price);
                } else
                    toDetail.putExtra("SalePrice", "");
                startActivity(toDetail);
            }
        });
        return rootView;
    }


    /**
     * Each call replaces the adapter with a new one over the current stored list. `setAbsListView`
     * links the swipe wrapper to this list so it can track swipe gestures.
     */
    public void LoadListView() {
        adapter = new WishListAdapter(getActivity(), WishList.getAll());
        SwipeDismissAdapter swipeDismissAdapter = new SwipeDismissAdapter(adapter, this);
        swipeDismissAdapter.setAbsListView(listView);
        listView.setAdapter(swipeDismissAdapter);
        checkempty();
    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        // Positions come in descending order, so removing higher ones first keeps lower indices
        // valid. For [5, 2], removing 5 leaves position 2 pointing at the same item.
        for (int position : reverseSortedPositions) {
            WishList item = adapter.getItem(position);
            adapter.remove(position);
            // Deleting by product id keeps storage in step with the adapter, so a reload does not
            // bring the item back.
            WishList.deleteItem(item.productId);
            Snackbar
                    .make(getView(), item.name + getString(R.string.remove_wishlist), Snackbar.LENGTH_LONG)
                    .show();
            checkempty();
        }

    }

    public void checkempty() {
        // This counts the row views currently attached to the `ListView`, not the adapter's items.
        if (listView.getChildCount() < 1){
            emptyLayout.setEmptyMessage(getString(R.string.no_item_wishlist));
            emptyLayout.showEmpty();
        }
    }

    @Override
    protected String getName() {
        return "Wish list";
    }
}

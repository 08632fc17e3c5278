/*
 * Backs a navigation menu list through data binding. items holds the MenuItem rows, itemViews
 * picks a title or regular row layout for each one, and the menuItemView/items adapter joins a
 * selector and a list into a list adapter. The arrow adapter shows an expand arrow on rows that
 * have children.
 */
package com.drarelin.woocommerce.ViewModels;

import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.drarelin.api.models.db.MenuItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

import me.tatarka.bindingcollectionadapter.BindingListViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.factories.BindingAdapterViewFactory;

public class MenuViewModel {
    public final ObservableList<MenuItem> items = new ObservableArrayList<>();

    /**
     * Returns true for null, for text that is blank after trimming, and for the literal word null;
     * for example "  null " trims to "null" and counts as empty, while "nullable" does not.
     */
    public static boolean isEmptyString(CharSequence text) {
        return (text == null || text.toString().trim().equals("null") || text.toString().trim().length() <= 0);
    }

    @BindingAdapter({"menuItemView", "items"})
    public static <T> void setMenuBinding(AdapterView view, ItemViewSelector<T> itemViewSelector, ObservableList<T> items) {
        // The default factory builds a list adapter that gets each row's layout from the selector,
        // per item.
        BindingListViewAdapter<T> adapter = BindingAdapterViewFactory.DEFAULT.create(view, ItemViewArg.of(itemViewSelector));
        adapter.setItems(items);
        // Wrapped without headers or footers
        view.setAdapter(new HeaderViewListAdapter(null, null, adapter));
    }

    public final ItemViewSelector itemViews = new ItemViewSelector<MenuItem>() {
        @Override
        public void select(ItemView itemView, int position, MenuItem item) {
            // Type 0 rows are section titles; every other type, including negative ones, gets the
            // regular row layout, which makes the two view types reported below.
            switch (item.getMenu_type()){
                case 0:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.navigation_menu_item_title);
                    break;
                default:
                    itemView.setBindingVariable(BR.item).setLayoutRes(R.layout.navigation_menu_item);
                    break;
            }
        }

        @Override
        public int viewTypeCount() {
            return 2;
        }
    };

    @BindingAdapter("bind:arrow")
    public static void arrow(ImageView imageView, MenuItem menuItem){
        if(imageView!=null){
            // Visible only when the item has children; GONE also frees the arrow's space in the
            // row.
            if(menuItem.hasChild())
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.GONE);
        }
    }
}

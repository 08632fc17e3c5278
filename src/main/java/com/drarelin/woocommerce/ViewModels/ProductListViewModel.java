/*
 * Supplies the product list's data binding. items holds the products, two fixed ItemViews give
 * grid and linear layouts, and itemViews picks between them by position. Static binding adapters
 * fill an attribute summary, wire a wish-list toggle that reads and writes the WishList store, and
 * attach a share action that sends the product's permalink.
 */
package com.drarelin.woocommerce.ViewModels;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarelin.api.models.Product;
import com.drarelin.api.models.product.VariationAttr;
import com.drarelin.api.models.product.Variations;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;

import java.util.List;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

public class ProductListViewModel {
    public final ObservableList<Product> items = new ObservableArrayList<>();

    public final ItemView itemViewGrid = ItemView.of(BR.item, R.layout.bind_grid_item_product);

    public final ItemView itemViewLinear = ItemView.of(BR.item, R.layout.bind_list_item_products);

    public final ItemViewSelector<Product> itemViews = new ItemViewSelector<Product>() {
        @Override
        public void select(ItemView itemView, int position, Product item) {
            // The linear layout is chosen only for a position equal to items.size(), one past the
            // last item; every other position gets the grid layout.
            itemView.setBindingVariable(BR.item)
                    .setLayoutRes(position == items.size() ?  R.layout.bind_list_item_products : R.layout.bind_grid_item_product);
        }

        @Override
        public int viewTypeCount() {
            return 2;
        }
    };

    @BindingAdapter("bind:attr")
    public static void listAttr(View view, Product product) {
        List<VariationAttr> attrs = product.attributes_array;
        // Each attribute adds its own line, so the text begins with a newline; with no attributes
        // the view gets an empty string.
        String r = "";
        for (VariationAttr attr : attrs) {
            r += "\n";
            r += attr.name + " : ";
            // For Color with options Red and Blue this builds "\nColor : Red,Blue," and the cut
            // below leaves "\nColor : Red,Blue"; with no options it cuts the space after the
            // colon.
            for (Variations.Option option : attr.options) {
                r += option.value;
                r += ",";
            }
            // Drop the trailing separator
            r = r.substring(0, r.length() - 1);
        }
        ((TextView) view).setText(r);
    }

    @BindingAdapter("bind:toggle")
    public static void toggle(ToggleButton toggleButton, final Product item) {
        // The checked state is read from the stored wish list on each bind, so a reused row shows
        // the current product's state.
        toggleButton.setChecked(WishList.inList(item.id));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton btn = (ToggleButton) v;
                // The button has already toggled when the listener runs, so checked means the
                // product was just added.
                if (btn.isChecked()) {
                    WishList.add(item);
                    Snackbar.make(v, item.title + v.getContext().getString(R.string.add_wishlist), Snackbar.LENGTH_SHORT).show();
                } else {
                    WishList.deleteItem(item.id);
                    Snackbar.make(v, item.title + v.getContext().getString(R.string.remove_wishlist), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @BindingAdapter("bind:shareProduct")
    public static void shareProduct(final View v, final Product item) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text with the app name as subject and the permalink in the body,
                // started from the view's own context.
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, v.getContext().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out : " + item.permalink);
                v.getContext().startActivity(shareIntent);
            }
        });
    }

}

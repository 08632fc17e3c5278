/*
 * Holds the related-product entries of a product carousel and binds each one, as the item
 * variable, into the single related-products row layout.
 */
package com.drarelin.woocommerce.ViewModels;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

import me.tatarka.bindingcollectionadapter.ItemView;

public class ProductCarouselModel {
    public final ObservableList<Product.RelatedProduct> items = new ObservableArrayList<>();

    public final ItemView relatedProductsItemView = ItemView.of(BR.item, R.layout.bind_list_item_related_products);
}

/*
 * Holds the entries of a grid widget and binds each one, as the item variable, into the single
 * grid item layout, so every cell renders the same way.
 */
package com.drarelin.woocommerce.ViewModels.Widgets;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

import me.tatarka.bindingcollectionadapter.ItemView;

public class WidgetGridViewModel {
    public final ObservableList<WidgetItem.ListI> items = new ObservableArrayList<>();

    public final ItemView itemView = ItemView.of(BR.item, R.layout.widget_grid_item);
}

/*
 * Gives a view pager one page per widget entry. Instead of inflating the bound layout,
 * instantiateItem creates a plain ImageView that shows the entry's image and adds it to the
 * container. Tapping a page runs the entry's action through ActionMethods.
 */
package com.drarelin.woocommerce.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.Common.ActionMethods;
import com.drarelin.woocommerce.Common.Utils;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class WidgetSliderAdapter extends BindingViewPagerAdapter<WidgetItem.ListI> {

    public WidgetSliderAdapter(ItemViewArg<WidgetItem.ListI> itemView) {
        super(itemView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final WidgetItem.ListI item = getAdapterItem(position);
        ImageView imageView = new ImageView(container.getContext());
        Utils.loadImage(imageView, item.value.url);
        imageView.setAdjustViewBounds(true);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMethods.doAction(v.getContext(), item.action);
            }
        });
        // The returned ImageView is the key the pager later uses to identify this page.
        return imageView;
    }
}

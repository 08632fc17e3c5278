/*
 * Pager adapter for slider widgets: each slide gets a new ImageView, cropped to fill the page and
 * loaded from the entry's value.url. Its click hands the entry's action to ActionMethods.doAction.
 * The view doubles as the page key for isViewFromObject and destroyItem.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.Common.ActionMethods;
import com.drarelin.woocommerce.Common.Utils;

import java.util.List;

/**
 * Pages of the slider widget in WidgetListAdapter: one picture per slide, a tap runs the slide's
 * action.
 */
public class PlaceSlidesFragmentAdapter extends PagerAdapter {

    Context context;
    List<WidgetItem.ListI> items;

    public PlaceSlidesFragmentAdapter(Context context, List<WidgetItem.ListI> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener can capture it, which ties each slide to its own entry
        // rather than to a position looked up later.
        final WidgetItem.ListI item = items.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Utils.loadImage(imageView, item.value.url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doAction returns at once for a null action, so a slide without an action does
                // nothing when tapped.
                ActionMethods.doAction(context, item.action);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Pager adapter that builds a fresh ImageView for a page whenever the ViewPager asks for one,
 * loads that page's URL through Utils.loadImage, and returns the view itself as the page key.
 * Because of this, isViewFromObject is a plain identity check and destroyItem only detaches the
 * view.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.woocommerce.Common.Utils;

import java.util.List;

/**
 * Pager of a product's pictures, one ImageView per image URL.
 */
public class ImageSliderAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;

    public ImageSliderAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER scales the whole picture to fit inside the page, leaving empty bands rather
        // than cropping any of it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Utils.loadImage(imageView, images.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

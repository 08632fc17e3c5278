/*
 * Stand-in for me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory
 * (binding-collection-adapter 1.x), written from this project's callers: makes a ViewPager's adapter.
 */
package me.tatarka.bindingcollectionadapter.factories;

import android.support.v4.view.ViewPager;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public interface BindingViewPagerAdapterFactory {
    <T> BindingViewPagerAdapter<T> create(ViewPager viewPager, ItemViewArg<T> arg);
}

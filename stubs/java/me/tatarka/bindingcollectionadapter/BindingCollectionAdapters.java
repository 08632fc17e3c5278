/*
 * Stand-in for me.tatarka.bindingcollectionadapter.BindingCollectionAdapters (binding-collection-adapter
 * 1.x), written from this project's callers: the conversions and the ViewPager binding adapter the
 * committed bindings call.
 */
package me.tatarka.bindingcollectionadapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

public class BindingCollectionAdapters {

    public static <T> ItemViewArg<T> toItemViewArg(ItemView itemView) {
        return itemView == null ? null : ItemViewArg.<T>of(itemView);
    }

    public static <T> ItemViewArg<T> toItemViewArg(ItemViewSelector<T> selector) {
        return selector == null ? null : ItemViewArg.of(selector);
    }

    /** As BindingRecyclerViewAdapters.setAdapter, for a ViewPager. */
    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(ViewPager viewPager, ItemViewArg<T> arg, List<T> items, BindingViewPagerAdapterFactory factory) {
        if (arg == null) {
            viewPager.setAdapter(null);
            return;
        }
        PagerAdapter old = viewPager.getAdapter();
        if (old instanceof BindingViewPagerAdapter && arg.equals(((BindingViewPagerAdapter) old).itemViewArg())) {
            ((BindingViewPagerAdapter<T>) old).setItems(items);
            return;
        }
        // Unlike the library, which substitutes its default factory when none is bound, this stub
        // has no fallback and calls the given factory directly.
        BindingViewPagerAdapter<T> adapter = factory.create(viewPager, arg);
        adapter.setItems(items);
        viewPager.setAdapter(adapter);
    }

    /** A factory making the named BindingViewPagerAdapter subclass through its (ItemViewArg) constructor. */
    public static BindingViewPagerAdapterFactory toViewPagerAdapterFactory(final String className) {
        return new BindingViewPagerAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> BindingViewPagerAdapter<T> create(ViewPager viewPager, ItemViewArg<T> arg) {
                try {
                    return (BindingViewPagerAdapter<T>) Class.forName(className)
                            .getConstructor(ItemViewArg.class).newInstance(arg);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot create adapter " + className, e);
                }
            }
        };
    }
}

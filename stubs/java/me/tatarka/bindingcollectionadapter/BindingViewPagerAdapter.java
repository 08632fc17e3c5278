/*
 * Stand-in for me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter (binding-collection-adapter 1.x),
 * written from this project's callers: a ViewPager adapter whose pages are the items' layouts inflated
 * through DataBindingUtil with the item variable set, following an ObservableList's changes.
 */
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BindingViewPagerAdapter<T> extends PagerAdapter {
    private final ItemViewArg<T> itemViewArg;
    private List<T> items;
    private LayoutInflater inflater;
    /**
     * The callback made here holds this adapter strongly, through the method reference, unlike the
     * library's, which holds the adapter through a weak reference.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<T>> callback =
            Bindings.onAnyChange(this::notifyDataSetChanged);

    public BindingViewPagerAdapter(ItemViewArg<T> itemViewArg) {
        this.itemViewArg = itemViewArg;
    }

    ItemViewArg<T> itemViewArg() {
        return itemViewArg;
    }

    public void setItems(List<T> items) {
        if (this.items == items) return;
        Bindings.moveCallback(this.items, items, callback);
        this.items = items;
        notifyDataSetChanged();
    }

    public T getAdapterItem(int position) {
        return items.get(position);
    }

    public ViewDataBinding onCreateBinding(LayoutInflater inflater, int layoutRes, ViewGroup viewGroup) {
        return DataBindingUtil.inflate(inflater, layoutRes, viewGroup, false);
    }

    public void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item) {
        Bindings.bind(binding, bindingVariable, layoutRes, item);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(container.getContext());
        }
        T item = items.get(position);
        itemViewArg.select(position, item);
        ViewDataBinding binding = onCreateBinding(inflater, itemViewArg.layoutRes(), container);
        onBindBinding(binding, itemViewArg.bindingVariable(), itemViewArg.layoutRes(), position, item);
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** Pages are made again after a list change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

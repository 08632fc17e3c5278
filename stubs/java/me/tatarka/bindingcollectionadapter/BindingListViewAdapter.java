/*
 * Stand-in for me.tatarka.bindingcollectionadapter.BindingListViewAdapter (binding-collection-adapter 1.x),
 * written from this project's callers: an AdapterView (ListView) adapter that inflates each item's layout
 * through DataBindingUtil, sets the item variable, executes the bindings and follows an ObservableList.
 */
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BindingListViewAdapter<T> extends BaseAdapter {
    private final ItemViewArg<T> itemViewArg;
    private final int[] layouts;
    private List<T> items;
    private LayoutInflater inflater;
    private final ObservableList.OnListChangedCallback<ObservableList<T>> callback =
            Bindings.onAnyChange(this::notifyDataSetChanged);

    public BindingListViewAdapter(ItemViewArg<T> itemViewArg) {
        this.itemViewArg = itemViewArg;
        this.layouts = new int[itemViewArg.viewTypeCount()];
    }

    public void setItems(List<T> items) {
        if (this.items == items) return;
        Bindings.moveCallback(this.items, items, callback);
        this.items = items;
        notifyDataSetChanged();
    }

    public ViewDataBinding onCreateBinding(LayoutInflater inflater, int layoutRes, ViewGroup viewGroup) {
        return DataBindingUtil.inflate(inflater, layoutRes, viewGroup, false);
    }

    public void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item) {
        Bindings.bind(binding, bindingVariable, layoutRes, item);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return layouts.length;
    }

    /** Each layout the selector picks gets the next free view type, in the order they are first seen. */
    @Override
    public int getItemViewType(int position) {
        itemViewArg.select(position, items.get(position));
        int layoutRes = itemViewArg.layoutRes();
        for (int i = 0; i < layouts.length; i++) {
            if (layouts[i] == layoutRes) return i;
            if (layouts[i] == 0) {
                layouts[i] = layoutRes;
                return i;
            }
        }
        throw new IllegalStateException("more layouts than viewTypeCount " + layouts.length);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        T item = items.get(position);
        itemViewArg.select(position, item);
        int layoutRes = itemViewArg.layoutRes();
        ViewDataBinding binding = convertView == null ? null : DataBindingUtil.getBinding(convertView);
        if (binding == null) {
            binding = onCreateBinding(inflater, layoutRes, parent);
        }
        onBindBinding(binding, itemViewArg.bindingVariable(), layoutRes, position, item);
        return binding.getRoot();
    }
}

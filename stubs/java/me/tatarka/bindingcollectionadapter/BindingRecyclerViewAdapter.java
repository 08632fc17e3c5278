/*
 * Stand-in for me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter (binding-collection-adapter
 * 1.x), written from this project's callers: a RecyclerView adapter that inflates each item's layout through
 * DataBindingUtil, sets the item variable, executes the bindings and follows an ObservableList's changes.
 */
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class BindingRecyclerViewAdapter<T> extends RecyclerView.Adapter<BindingRecyclerViewAdapter.ViewHolder> {
    private final ItemViewArg<T> itemViewArg;
    private final ListCallback<T> callback = new ListCallback<>(this);
    private List<T> items;
    private LayoutInflater inflater;

    public BindingRecyclerViewAdapter(ItemViewArg<T> itemViewArg) {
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

    public ViewDataBinding onCreateBinding(LayoutInflater inflater, int layoutId, ViewGroup viewGroup) {
        return DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
    }

    public void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item) {
        Bindings.bind(binding, bindingVariable, layoutRes, item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new ViewHolder(onCreateBinding(inflater, layoutId, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.<Object>emptyList());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        T item = items.get(position);
        itemViewArg.select(position, item);
        onBindBinding(holder.binding, itemViewArg.bindingVariable(), itemViewArg.layoutRes(), position, item);
    }

    @Override
    public int getItemViewType(int position) {
        itemViewArg.select(position, items.get(position));
        return itemViewArg.layoutRes();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * This callback holds the adapter through a strong reference, unlike the library's, which
     * holds it through a weak reference so that an observable list outliving the adapter does not
     * keep it alive.
     */
    private static class ListCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
        private final RecyclerView.Adapter<?> adapter;

        ListCallback(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged(ObservableList<T> sender) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}

/*
 * Part of the stand-in for the data-binding collection adapters (binding-collection-adapter 1.x): what the
 * ListView, ViewPager and RecyclerView adapters share.
 */
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;

import java.util.List;

final class Bindings {

    private Bindings() {
    }

    /**
     * Sets the item on its variable and executes the bindings; a layout without that variable is an error.
     */
    static void bind(ViewDataBinding binding, int bindingVariable, int layoutRes, Object item) {
        if (bindingVariable != 0) {
            if (!binding.setVariable(bindingVariable, item)) {
                throw new IllegalStateException("layout " + binding.getRoot().getResources().getResourceName(layoutRes)
                        + " has no variable " + DataBindingUtil.convertBrIdToString(bindingVariable));
            }
            binding.executePendingBindings();
        }
    }

    /**
     * Moves the adapter's list callback from the list it showed to the one it shows now, where they are observable.
     */
    static <T> void moveCallback(List<T> old, List<T> items, ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (old instanceof ObservableList) {
            ((ObservableList<T>) old).removeOnListChangedCallback(callback);
        }
        if (items instanceof ObservableList) {
            ((ObservableList<T>) items).addOnListChangedCallback(callback);
        }
    }

    /**
     * A list callback that runs onChange on any change of the list.
     */
    static <T> ObservableList.OnListChangedCallback<ObservableList<T>> onAnyChange(final Runnable onChange) {
        return new ObservableList.OnListChangedCallback<ObservableList<T>>() {
            @Override
            public void onChanged(ObservableList<T> sender) {
                onChange.run();
            }

            @Override
            public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                onChange.run();
            }

            @Override
            public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                onChange.run();
            }

            @Override
            public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
                onChange.run();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                onChange.run();
            }
        };
    }
}

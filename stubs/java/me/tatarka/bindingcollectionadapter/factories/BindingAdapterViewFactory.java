/*
 * Stand-in for me.tatarka.bindingcollectionadapter.factories.BindingAdapterViewFactory
 * (binding-collection-adapter 1.x), written from this project's callers: makes an AdapterView's adapter.
 */
package me.tatarka.bindingcollectionadapter.factories;

import android.widget.AdapterView;

import me.tatarka.bindingcollectionadapter.BindingListViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public interface BindingAdapterViewFactory {
    <T> BindingListViewAdapter<T> create(AdapterView adapterView, ItemViewArg<T> arg);

    BindingAdapterViewFactory DEFAULT = new BindingAdapterViewFactory() {
        @Override
        public <T> BindingListViewAdapter<T> create(AdapterView adapterView, ItemViewArg<T> arg) {
            return new BindingListViewAdapter<>(arg);
        }
    };
}

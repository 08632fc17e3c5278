/*
 * Stand-in for me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters (binding-collection-adapter
 * 1.x), written from this project's callers: the RecyclerView binding adapters the committed bindings call
 * (layout manager, adapter from an item view and a list, adapter class named by the layout).
 */
package me.tatarka.bindingcollectionadapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;

public class BindingRecyclerViewAdapters {

    public static void setLayoutManager(RecyclerView recyclerView, LayoutManagers.LayoutManagerFactory layoutManagerFactory) {
        recyclerView.setLayoutManager(layoutManagerFactory.create(recyclerView));
    }

    public static <T> void setAdapter(RecyclerView recyclerView, ItemViewArg<T> arg, List<T> items) {
        setAdapter(recyclerView, arg, items, BindingRecyclerViewAdapterFactory.DEFAULT);
    }

    /**
     * The adapter already on the view is kept (and given the new list) while the item view is the same, so a
     * list that grows keeps its rows and scroll position; no item view takes the adapter away.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(RecyclerView recyclerView, ItemViewArg<T> arg, List<T> items, BindingRecyclerViewAdapterFactory factory) {
        if (arg == null) {
            recyclerView.setAdapter(null);
            return;
        }
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old instanceof BindingRecyclerViewAdapter && arg.equals(((BindingRecyclerViewAdapter) old).itemViewArg())) {
            ((BindingRecyclerViewAdapter<T>) old).setItems(items);
            return;
        }
        BindingRecyclerViewAdapter<T> adapter = factory.create(recyclerView, arg);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /** A factory making the named BindingRecyclerViewAdapter subclass through its (ItemViewArg) constructor. */
    public static BindingRecyclerViewAdapterFactory toRecyclerViewAdapterFactory(final String className) {
        return new BindingRecyclerViewAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> BindingRecyclerViewAdapter<T> create(RecyclerView recyclerView, ItemViewArg<T> arg) {
                try {
                    return (BindingRecyclerViewAdapter<T>) Class.forName(className)
                            .getConstructor(ItemViewArg.class).newInstance(arg);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot create adapter " + className, e);
                }
            }
        };
    }
}

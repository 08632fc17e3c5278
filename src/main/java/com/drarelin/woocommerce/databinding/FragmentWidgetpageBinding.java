/*
 * Binds a widget-page RecyclerView to a WidgetPageModel: the model's observable items list feeds a
 * WidgetPageAdapter, its ItemViewSelector picks each item's layout, and a linear layout manager
 * arranges the rows. setViewModel sets dirty bit 2, a list change sets bit 1 and invalidateAll
 * sets bit 4, each under the instance lock. executeBindings copies and clears the bits,
 * re-registers the listener on the current list, and resets the adapter for any bit. It sets the
 * layout manager only on full invalidation. The static inflate and bind methods create instances
 * after the root-tag check.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.WidgetPageModel;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentWidgetpageBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Null because no view here is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.RecyclerView list;
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private WidgetPageModel mViewModel;

    public FragmentWidgetpageBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: slot 0, the model's items list.
        super(bindingComponent, root, 1);
        // Two slots: 0 is the root RelativeLayout and 1 is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.list = (android.support.v7.widget.RecyclerView) bindings[1];
        this.list.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 means the list changed, 0x2 means a new model and 0x4 means full invalidation;
     * initialised to all ones but replaced in the constructor by invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 satisfies both the 0x4 and the 0x7 checks, so every step of the next pass
                // runs.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        switch(variableId) {
            default:
                return false;
            case BR.viewModel :
                setViewModel((WidgetPageModel) variable);
                return true;
        }
    }

    public void setViewModel(WidgetPageModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 2 resets the adapter with the new model's list and selector but keeps the
            // current layout manager.
            mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }
    public WidgetPageModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the items list, is handled; other slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemsViewModel((ObservableList<WidgetItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemsViewModel(ObservableList<WidgetItem> ItemsViewModel, int fieldId) {
        switch (fieldId) {
            // A fieldId of 0 marks the list dirty and returns true so a rebind is scheduled; other
            // ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together means changes made during this pass set fresh bits
        // and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<WidgetItem> viewModelItems = null;
        LayoutManagers.LayoutManagerFactory listLayoutManager = null;
        ItemViewSelector<WidgetItem> viewModelItemView = null;
        WidgetPageModel viewModel = mViewModel;

		if ((dirtyFlags & 0x7L) != 0) {
		
			// Moves the listener to the current model's list, or removes it when the model is
			// null.
			updateRegistration(0, viewModel != null ? viewModel.items : null);


			// With a null model, both items and selector stay null and are passed to setAdapter
			// that way.
			if(viewModel != null) {
					// read viewModel.items
					viewModelItems = viewModel.items;
					// read viewModel.itemView
					viewModelItemView = viewModel.itemView;
			}
		}

		// A linear layout manager is created only on full invalidation.
		if ((dirtyFlags & 0x4L) != 0) {
				// read LayoutManagers.linear()
				listLayoutManager = LayoutManagers.linear();
		}
        if ((dirtyFlags & 0x4L) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.list, listLayoutManager);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The selector is wrapped as the item-view argument, and the adapter class is given by
            // name; this runs for any dirty bit.
            BindingRecyclerViewAdapters.setAdapter(this.list, BindingCollectionAdapters.toItemViewArg(viewModelItemView), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("com.drarelin.woocommerce.Adapters.WidgetPageAdapter"));
        }
    }

    public static FragmentWidgetpageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWidgetpageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentWidgetpageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_widgetpage, root, attachToRoot, bindingComponent);
    }
    public static FragmentWidgetpageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWidgetpageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_widgetpage, null, false), bindingComponent);
    }
    public static FragmentWidgetpageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWidgetpageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise a RuntimeException reports the tag it
        // found.
        if (!"layout/fragment_widgetpage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWidgetpageBinding(bindingComponent, view);
    }

}

/*
 * Binds a product-list screen to a ProductListViewModel: a RecyclerView shows the view model's
 * items, and two floating sort controls are shown or hidden by Settings.ENABLE_FILTER. The
 * constructor maps the layout's views into fields and calls invalidateAll, which sets the dirty
 * bits and schedules a rebind. setViewModel and change events from the observed items list also
 * set bits in mDirtyFlags under the instance lock. executeBindings takes and clears those bits,
 * then updates only the views that depend on them. The static inflate and bind methods create
 * instances, and bind first checks the root view's tag.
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

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.ProductListViewModel;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentProductListRecyclerBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps view ids that have no binding expression to their slots in the array from mapBindings:
     * slot 4 holds fabSortInner and slot 5 holds fabFilter.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fab_sort_inner, 4);
        sViewsWithIds.put(R.id.fab_filter, 5);
    }
    // views
    public final com.getbase.floatingactionbutton.FloatingActionButton fabFilter;
    public final com.getbase.floatingactionbutton.FloatingActionButton fabSort;
    public final com.getbase.floatingactionbutton.FloatingActionButton fabSortInner;
    public final com.getbase.floatingactionbutton.FloatingActionsMenu famSort;
    public final android.support.v7.widget.RecyclerView list;
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private ProductListViewModel mViewModel;

    public FragmentProductListRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields; the only one is local field 0, the items list
        // registered in executeBindings.
        super(bindingComponent, root, 1);
        // The returned array has 6 slots, and each cast below expects its slot to hold that view
        // type, so a mismatch throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.fabFilter = (com.getbase.floatingactionbutton.FloatingActionButton) bindings[5];
        this.fabSort = (com.getbase.floatingactionbutton.FloatingActionButton) bindings[2];
        this.fabSort.setTag(null);
        this.fabSortInner = (com.getbase.floatingactionbutton.FloatingActionButton) bindings[4];
        this.famSort = (com.getbase.floatingactionbutton.FloatingActionsMenu) bindings[3];
        this.famSort.setTag(null);
        this.list = (android.support.v7.widget.RecyclerView) bindings[1];
        this.list.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can look it up later from that
        // view.
        setRootTag(root);
        // Guarantees that the first executeBindings pass runs with the full-invalidation bit and
        // fills every view.
        invalidateAll();
    }

    /**
     * Bit 0x1 means the items list changed, 0x2 means a new view model was set and 0x4 means full
     * invalidation; every read and write is under the instance lock.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 alone is enough, because it passes both the 0x4 checks and the 0x7 checks
                // in executeBindings.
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
                setViewModel((ProductListViewModel) variable);
                return true;
        }
    }

    public void setViewModel(ProductListViewModel viewModel) {
        // Setting bit 2 makes the next pass re-read the items and item views from the new model,
        // but it leaves the settings-based visibility and the layout manager as they are.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }
    public ProductListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that updateRegistration(0, ...) uses for viewModel.items, so
        // list events arrive here; any other slot returns false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeItemsViewModel((ObservableList<Product>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemsViewModel(ObservableList<Product> ItemsViewModel, int fieldId) {
        switch (fieldId) {
            // A fieldId of 0 marks the list as changed and returns true to request a rebind; other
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
        // The flags are copied and cleared in one locked step, so a change that arrives during
        // this pass sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int famSortVisibility = 0;
        ObservableList<Product> viewModelItems = null;
        LayoutManagers.LayoutManagerFactory listLayoutManager = null;
        ProductListViewModel viewModel = mViewModel;
        ItemView viewModelItemViewLinear = null;
        int fabSortVisibility = 0;
        ItemView listItemView = null;
        ItemView viewModelItemViewGrid = null;
        boolean isLinearList = false;

		// Runs on any of the three bits; with a null view model, updateRegistration(0, null) drops
		// the listener on any earlier list.
		if ((dirtyFlags & 0x7L) != 0) {
			// read Settings.PRODUCT_LIST_TYPE
			int productListType = Settings.PRODUCT_LIST_TYPE;
			if (viewModel != null) {
					viewModelItems = viewModel.items;
			}
			updateRegistration(0, viewModelItems);

			// a list type of 0 shows a linear list, any other a two-column grid
			isLinearList = productListType == 0;
			if((dirtyFlags & 0x4L) != 0) {
				if(isLinearList) {
						dirtyFlags |= 0x40L;
				}
				else {
						dirtyFlags |= 0x20L;
				}
			}
			// Bits 0x400 and 0x200 are local to this pass and choose which item view to read; for
			// example, a list type of 0 sets 0x400 and reads itemViewLinear, while 1 sets 0x200
			// and reads itemViewGrid.
			if((dirtyFlags & 0x7L) != 0) {
				if(isLinearList) {
						dirtyFlags |= 0x400L;
				}
				else {
						dirtyFlags |= 0x200L;
				}
			}
			if((dirtyFlags & 0x4L) != 0) {
					// The layout manager is rebuilt only on full invalidation, so a new view model
					// alone keeps the current manager; grid(2) gives two columns.
					listLayoutManager = ((isLinearList) ? (LayoutManagers.linear()) : (LayoutManagers.grid(2)));
			}
		}

		// Settings.ENABLE_FILTER is read only on full invalidation, not when only the model or the
		// list changes.
		if ((dirtyFlags & 0x4L) != 0) {
			// read Settings.ENABLE_FILTER
			Boolean enableFilter = Settings.ENABLE_FILTER;
			if((dirtyFlags & 0x4L) != 0) {
					if(enableFilter) {
							dirtyFlags |= 0x10L;
					}
					else {
							dirtyFlags |= 0x8L;
					}
			}
			if (enableFilter != null) {
					// With enableFilter true, famSort becomes VISIBLE and fabSort GONE; with
					// false, the reverse, so exactly one of the two controls shows.
					famSortVisibility = ((enableFilter) ? (View.VISIBLE) : (View.GONE));
			}

			// the plain sort button is shown only when the filter menu is not
			Boolean disableFilter = !enableFilter;
			if((dirtyFlags & 0x4L) != 0) {
					if(disableFilter) {
							dirtyFlags |= 0x100L;
					}
					else {
							dirtyFlags |= 0x80L;
					}
			}
			if (disableFilter != null) {
					fabSortVisibility = ((disableFilter) ? (View.VISIBLE) : (View.GONE));
			}
		}

		if ((dirtyFlags & 0x400L) != 0) {
			if(viewModel != null) {
					// read viewModel.itemViewLinear
					viewModelItemViewLinear = viewModel.itemViewLinear;
			}
		}

		if ((dirtyFlags & 0x200L) != 0) {
			if(viewModel != null) {
					// read viewModel.itemViewGrid
					viewModelItemViewGrid = viewModel.itemViewGrid;
			}
		}

		if ((dirtyFlags & 0x7L) != 0) {
			// Stays null when the view model is null, because neither item-view field was read.
			listItemView = ((isLinearList) ? (viewModelItemViewLinear) : (viewModelItemViewGrid));
		}

        // Visibility and the layout manager are applied only on bit 4, the same condition under
        // which they were computed above.
        if ((dirtyFlags & 0x4L) != 0) {
            this.fabSort.setVisibility(fabSortVisibility);
            
            this.famSort.setVisibility(famSortVisibility);

            BindingRecyclerViewAdapters.setLayoutManager(this.list, listLayoutManager);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The adapter is reset whenever any bit is set, using the chosen item view and the
            // current list; the adapter class is given by its name.
            BindingRecyclerViewAdapters.setAdapter(this.list, BindingCollectionAdapters.toItemViewArg(listItemView), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("com.drarelin.woocommerce.Adapters.ProductListBindAdapter"));
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    public static FragmentProductListRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProductListRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentProductListRecyclerBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_product_list_recycler, root, attachToRoot, bindingComponent);
    }
    public static FragmentProductListRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProductListRecyclerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then checks the tag and builds the binding
        // through bind.
        return bind(inflater.inflate(R.layout.fragment_product_list_recycler, null, false), bindingComponent);
    }
    public static FragmentProductListRecyclerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentProductListRecyclerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise a RuntimeException reports the tag it
        // found.
        if (!"layout/fragment_product_list_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProductListRecyclerBinding(bindingComponent, view);
    }

}

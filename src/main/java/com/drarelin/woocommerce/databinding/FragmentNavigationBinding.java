/*
 * Keeps the drawer's ListView in step with the current MenuViewModel's items. A change reaches
 * executeBindings either from setViewModel or from the observed items list through onFieldChange;
 * each sets a dirty bit and a pass is requested. The pass reads items and itemViews from the
 * current view model, points the slot 0 observation at that list, then calls
 * MenuViewModel.setMenuBinding. Registration follows the view model on each pass, so changes to
 * the current list, not a replaced one's, are what set bit 0x1.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarelin.api.models.db.MenuItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.MenuViewModel;

import me.tatarka.bindingcollectionadapter.ItemViewSelector;

/**
 * Binds the drawer's menu: the view model's items, with its item view selector, go into the list
 * through MenuViewModel's menuItemView/items adapter. Bits: 0x1 means the observable items list
 * changed, 0x2 the view model was replaced, 0x4 a full rebind.
 */
public class FragmentNavigationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; both are reached through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ListView list;
    private final RelativeLayout mboundView0;
    // variables
    private MenuViewModel mViewModel;

    public FragmentNavigationBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: slot 0 is viewModel.items.
        super(bindingComponent, root, 1);
        // Two slots: 0 for the root and 1 for the list, both found by their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.list = (ListView) bindings[1];
        // Clears the list's binding tag after mapping, as is done for the root below.
        this.list.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every bit is set at first; the constructor's invalidateAll sets 0x4, so the first pass reads
     * the view model even if none has been set yet.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        // Only BR.viewModel is accepted; other ids return false and change nothing.
        boolean variableSet = true;
        switch(variableId) {
            case BR.viewModel :
                setViewModel((MenuViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MenuViewModel ViewModel) {
        // Stored before bit 0x2 is set, so the requested pass reads this model; a null model leads
        // the pass to hand null items and views to setMenuBinding.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public MenuViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the items slot registered in executeBindings; no other slot exists.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((ObservableList<MenuItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<MenuItem> ViewModelItems, int fieldId) {
        switch (fieldId) {
            // A true return makes the library request a pass; bit 0x1 is set first so that pass
            // has work to do.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field id leaves the flags alone and returns false, so no pass is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so a change arriving mid-pass sets fresh bits and
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both stay null when no view model is set, and both nulls go to setMenuBinding.
        ObservableList<MenuItem> viewModelItems = null;
        ItemViewSelector viewModelItemViews = null;
        MenuViewModel viewModel = mViewModel;

        // For example, setViewModel sets 0x2 and 0x2 & 0x7 is 0x2, so this block runs; a list
        // change gives 0x1 and runs it too.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.itemViews
                    viewModelItemViews = viewModel.itemViews;
                }
            // Slot 0 follows the current list, so adding or removing menu rows rebinds the list.
            updateRegistration(0, viewModelItems);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass with any of the three bits set, not only when the view model
            // changes.
            MenuViewModel.setMenuBinding(this.list, viewModelItemViews, viewModelItems);
        }
    }
    @NonNull
    public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentNavigationBinding>inflate(inflater, R.layout.fragment_navigation, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and binds through the fragment_navigation tag check.
        return bind(inflater.inflate(R.layout.fragment_navigation, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentNavigationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNavigationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_navigation carries this tag; any other view fails here.
        if (!"layout/fragment_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNavigationBinding(bindingComponent, view);
    }
}

/*
 * Binds a menu widget layout: a title comes from a WidgetItem, and a RecyclerView is fed by a
 * WidgetMenuViewModel's observable items and item view. Each input has its own dirty bit, and
 * executeBindings uses masks so that only the views that depend on a changed input are touched.
 * The view model's list is watched through observer slot 0, so changes to that list rebind the
 * adapter. The layout manager is set only on a full rebind, which the constructor triggers.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.Widgets.WidgetMenuViewModel;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class WidgetMenuBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final RecyclerView list;
    private final RelativeLayout rootLayout;
    public final TextView tvHomemenutitle;

    // variables
    private WidgetMenuViewModel mViewModel;
    private WidgetItem mItem;

    /**
     * Bits: 0x1 the watched items list changed, 0x2 a new view model, 0x4 a new item, 0x8 full
     * rebind.
     */
    private long mDirtyFlags = -1L;

    public WidgetMenuBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, used for the view model's items list.
        super(bindingComponent, root, 1);
        // Three slots: 0 the root layout, 1 the title, 2 the recycler list.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.list = (RecyclerView) bindings[2];
        this.list.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvHomemenutitle = (TextView) bindings[1];
        this.tvHomemenutitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone suffices because every mask checked in executeBindings includes it.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
            if (BR.item == variableId) {
                setItem((WidgetItem) variable);
            }
            else if (BR.viewModel == variableId) {
                // A value of another type fails here with a ClassCastException.
                setViewModel((WidgetMenuViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable WidgetMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new view model falls only under the adapter mask 0xb; the title is left alone.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public WidgetMenuViewModel getViewModel() {
        return mViewModel;
    }

    public void setItem(@Nullable WidgetItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // A new item falls only under the title mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public WidgetItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because executeBindings only registers the view model's items
                // list in slot 0.
                return onChangeViewModelItems((ObservableList<WidgetItem.ListI>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<WidgetItem.ListI> ViewModelItems, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only change reported as needing a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<WidgetItem.ListI> viewModelItems = null;
        WidgetMenuViewModel viewModel = mViewModel;
        ItemView viewModelItemView = null;
        WidgetItem item = mItem;
        String itemTitle = null;

        // 0xb is 0x1|0x2|0x8, meaning a list change, a new view model or a full rebind; a new item
        // alone (0x4) skips this block, so the list and its registration stay as they are.
        if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.itemView
                    viewModelItemView = viewModel.itemView;
                }
            // With no view model this passes null and drops any observer on an earlier list.
            updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.title;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Reached only on a full rebind, so the linear layout manager is applied after
            // construction or invalidateAll, not on every data change.
            BindingRecyclerViewAdapters.setLayoutManager(this.list, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With no view model both the item view and the list are null when handed to the
            // adapter helper.
            BindingRecyclerViewAdapters.setAdapter(this.list, BindingCollectionAdapters.toItemViewArg(viewModelItemView), viewModelItems);
        }
        // Worked case: setItem alone leaves the flags at 0x4; 0x4 & 0xb is 0, so the adapter is
        // not rebuilt, while 0x4 & 0xc is nonzero, so the title updates.
        if ((dirtyFlags & 0xcL) != 0) {

            this.tvHomemenutitle.setText(itemTitle);
        }
    }
    @NonNull
    public static WidgetMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WidgetMenuBinding>inflate(inflater, R.layout.widget_menu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the layout is inflated detached and then bound directly.
        return bind(inflater.inflate(R.layout.widget_menu, null, false), bindingComponent);
    }
    @NonNull
    public static WidgetMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for widget_menu is accepted; anything else throws.
        if (!"layout/widget_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetMenuBinding(bindingComponent, view);
    }
    
}

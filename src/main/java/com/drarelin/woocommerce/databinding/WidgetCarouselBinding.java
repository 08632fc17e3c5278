/*
 * Binds a WidgetItem and a WidgetCarouselViewModel to a layout with a title TextView and a
 * horizontal RecyclerView. The item supplies only the title text. The view model supplies the
 * ObservableList of entries and the ItemView used to build the list adapter. That list is observed
 * through slot 0, so adding or removing entries marks the binding dirty without a setter call.
 * Each setter ORs its own bit and requests a rebind, and executeBindings then refreshes only the
 * views whose bits are set.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.drarelin.woocommerce.ViewModels.Widgets.WidgetCarouselViewModel;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class WidgetCarouselBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView list;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvHomemenutitle;
    private WidgetItem mItem;
    private WidgetCarouselViewModel mViewModel;
    /**
     * Bit 1 marks a change in the observed list, bit 2 a new view model, bit 4 a new item and bit
     * 8 a full refresh. The constructor's invalidateAll replaces the initial -1 with 8.
     */
    private long mDirtyFlags = -1L;

    public WidgetCarouselBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three views are mapped: the root layout at index 0, the title at index 1 and the
        // RecyclerView at index 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.list = (RecyclerView) bindings[2];
        this.list.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHomemenutitle = (TextView) bindings[1];
        this.tvHomemenutitle.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.item:
                this.setItem((WidgetItem) variable);
                break;
            // Both variables can be set in either order; each one only adds its bit, and they are
            // combined in the next binding pass.
            case BR.viewModel:
                this.setViewModel((WidgetCarouselViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable WidgetCarouselViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        super.requestRebind();
    }

    @Nullable
    public WidgetCarouselViewModel getViewModel() {
        return this.mViewModel;
    }

    public void setItem(@Nullable WidgetItem Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        super.requestRebind();
    }

    @Nullable
    public WidgetItem getItem() {
        return this.mItem;
    }

    /**
     * Slot 0 holds the view model's item list, the only object this binding observes.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeItems((ObservableList) object, fieldId);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Field id 0 sets bit 1, which makes the next pass hand the list to the adapter again. Any
     * other id is ignored.
     */
    private boolean onChangeItems(ObservableList<WidgetItem.ListI> Items, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing inside the lock means a change that arrives while views are being updated
            // is kept for a later pass.
            this.mDirtyFlags = 0L;
        }

        ObservableList<WidgetItem.ListI> viewModelItems = null;
        String title = null;
        WidgetCarouselViewModel viewModel = this.mViewModel;
        ItemView viewModelItemView = null;
        WidgetItem item = this.mItem;
        // 11 is 1|2|8, so a list change, a new view model or a full refresh reread the list and
        // ItemView. setItem alone gives flags 4, and 11 & 4 is 0, so the adapter is left alone.
        if ((11L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                viewModelItems = viewModel.items;
                viewModelItemView = viewModel.itemView;
            }

            // Swaps the observer onto the current list. With a null view model the null list
            // removes the observer from the previous one.
            this.updateRegistration(0, viewModelItems);
        }

        // 12 is 4|8, so the title is recomputed only for a new item or a full refresh. A null item
        // leaves the title null.
        if ((12L & dirtyFlags) != 0L &&
                item != null)
            title = item.title;

        // The horizontal, non-reversed layout manager is installed only on a full refresh, which
        // the constructor triggers once.
        if ((dirtyFlags & 8L) != 0L) {
            BindingRecyclerViewAdapters.setLayoutManager(this.list, LayoutManagers.linear(LinearLayoutManager.HORIZONTAL, false));
        }

        if ((11L & dirtyFlags) != 0L) {
            // The adapter is rebuilt from the current ItemView and list, both of which are null
            // when no view model is set.
            BindingRecyclerViewAdapters.setAdapter(this.list, BindingCollectionAdapters.toItemViewArg(viewModelItemView), viewModelItems);
        }

        if ((12L & dirtyFlags) != 0L) {
            this.tvHomemenutitle.setText(title);
        }

    }

    @NonNull
    public static WidgetCarouselBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetCarouselBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WidgetCarouselBinding) DataBindingUtil.inflate(inflater, R.layout.widget_carousel, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WidgetCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetCarouselBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_carousel, null, false), bindingComponent);
    }

    @NonNull
    public static WidgetCarouselBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetCarouselBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's root tag is rejected with an exception that
        // reports the tag it actually has.
        if (!"layout/widget_carousel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new WidgetCarouselBinding(bindingComponent, view);
        }
    }
}

/*
 * Wraps the widget_grid_two layout so callers get the grid view as a field and a place to keep a
 * WidgetItem, while no value is written into any view. setItem and invalidateAll mark bits and
 * request a pass. executeBindings only takes and clears those bits, so hasPendingBindings turns
 * false again after it runs. The item is kept for getItem, and the view model is accepted but not
 * stored. Every static inflate and bind method ends in the constructor, which maps the root and
 * the grid.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

/**
 * The grid widget without a title: the grid is exposed for the caller to fill, and nothing is
 * bound into the views. Dirty bits: 0x1 means the item was replaced, 0x2 a full rebind.
 */
public class WidgetGridTwoBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The grid has no bound expression, so mapBindings locates it by this id.
     */
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listg, 1);
    }
    // views
    public final GridLayout listg;
    private final RelativeLayout rootLayout;

    // variables
    private WidgetItem mItem;

    /**
     * All bits are set at first; invalidateAll in the constructor replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public WidgetGridTwoBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, so onFieldChange is never given work.
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root, 1 the grid.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listg = (GridLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the grid was found by id and keeps whatever tag the
        // layout gave it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full-rebind bit; like any other bit, it only keeps hasPendingBindings true until
            // the next pass.
            mDirtyFlags = 0x2L;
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
            // Variable id 2 is the item; id 4 is accepted and dropped; any other id returns false.
            if (BR.item == variableId) {
                setItem((WidgetItem) variable);
            }
            else if (BR.viewModel == variableId) {
                // the view model has no bound fields in this layout
            }
            else {
                // Any variable id other than these two returns false.
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable WidgetItem Item) {
        // Stored for getItem only; the pass does not read it.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // A pass is still scheduled, though it writes nothing to the views.
        super.requestRebind();
    }
    public WidgetItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the bits is the whole pass, and it is what makes hasPendingBindings report
        // false again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static WidgetGridTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetGridTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WidgetGridTwoBinding>inflate(inflater, R.layout.widget_grid_two, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetGridTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetGridTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by the tag test in bind.
        return bind(inflater.inflate(R.layout.widget_grid_two, null, false), bindingComponent);
    }
    @NonNull
    public static WidgetGridTwoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetGridTwoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from widget_grid_two carries this tag; any other view fails here.
        if (!"layout/widget_grid_two_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetGridTwoBinding(bindingComponent, view);
    }
}

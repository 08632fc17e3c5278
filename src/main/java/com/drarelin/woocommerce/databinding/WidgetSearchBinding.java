/*
 * Binds the widget_search layout, a root RelativeLayout holding a search EditText and an
 * ImageButton, to a WidgetItem. The static inflate and bind methods build the object, the
 * constructor finds the views and marks everything dirty, and setItem or invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, sets the text field's hint to the item's title, and passes the root and item to
 * ActionMethods.doSearch. No observable fields are watched, so changes inside an item show only
 * after setItem or invalidateAll runs again.
 */
package com.drarelin.woocommerce.databinding;

import android.view.View;

import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

public class WidgetSearchBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the btn_search id to slot 2 of the array that mapBindings fills; slots 0 and 1 are
     * found through view tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_search, 2);
    }
    public final android.widget.ImageButton btnSearch;
    public final android.widget.EditText etSearch;
    private final android.widget.RelativeLayout rootLayout;
    private com.drarelin.api.models.WidgetItem mItem;

    /**
     * Bit 0x1 means setItem ran and bit 0x2 means a full refresh; the constructor replaces the -1
     * start value through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public WidgetSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument 0 is the count of observed fields, which matches onFieldChange never
        // asking for a rebind.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnSearch = (android.widget.ImageButton) bindings[2];
        this.etSearch = (android.widget.EditText) bindings[1];
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.etSearch.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is dropped; 0x2 alone already passes
                // the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that setItem and executeBindings use, so a flag set on
            // another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.item :
                setItem((com.drarelin.api.models.WidgetItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(com.drarelin.api.models.WidgetItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: after the first rebind the flags are 0; setItem leaves 0x1, and 0x1 & 0x3
            // is nonzero, so the next pass updates the hint and calls doSearch again.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public com.drarelin.api.models.WidgetItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        com.drarelin.api.models.WidgetItem item = mItem;

        // A null item leaves itemTitle null, so the hint is cleared and doSearch still receives
        // the null item.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.etSearch.setHint(itemTitle);
            com.drarelin.woocommerce.Common.ActionMethods.doSearch(this.rootLayout, item);
        }
    }
    public static WidgetSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<WidgetSearchBinding>inflate(inflater, R.layout.widget_search, root, attachToRoot, bindingComponent);
    }
    public static WidgetSearchBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSearchBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_search, null, false), bindingComponent);
    }
    public static WidgetSearchBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSearchBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries a different tag and is rejected before any
        // cast can fail.
        if (!"layout/widget_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetSearchBinding(bindingComponent, view);
    }
}

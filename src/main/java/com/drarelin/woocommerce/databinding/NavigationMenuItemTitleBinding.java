/*
 * Keeps one title row of the drawer menu showing a MenuItem's name. setItem stores the item and
 * raises a dirty bit, requestRebind schedules executeBindings, and that pass copies the name into
 * the single text view. The item and the bit set are shared between the setter and the pass under
 * the binding's lock. Nothing in the item is observed, so a renamed item shows only after setItem
 * or invalidateAll. Every inflate and bind entry point ends in the constructor, which maps two
 * views and queues the first full pass.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.db.MenuItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

/**
 * Binds a title row of the drawer's menu (menu type 0): the item's name. Bit 0x1 marks a new item and 0x2 a full
 * rebind.
 */
public class NavigationMenuItemTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both views are found by their binding tags, not by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout mboundView0;
    public final TextView tvMenuname;
    // variables
    private MenuItem mItem;

    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public NavigationMenuItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root, 1 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMenuname = (TextView) bindings[1];
        // The tags used to find the views are cleared once the views are held in fields.
        this.tvMenuname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, since 0x2 alone already makes the pass redo the text.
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
        switch (variableId) {
            case BR.item :
                setItem((MenuItem) variable);
                break;
            default:
                // Unknown ids return false, so the caller knows the variable isn't used here.
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable MenuItem Item) {
        // A null item leaves the text null after the next pass.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public MenuItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the constructor passes zero fields), so no change notice reaches
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a setItem during the pass sets fresh
        // bits and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemName = null;
        // The field is read once, so the whole pass uses the same item.
        MenuItem item = mItem;

        // Example: after invalidateAll the bits are 0x2, and 0x2 & 0x3 = 2, which is non-zero, so
        // the name is read and set. Bits of 0 do nothing.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.name;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvMenuname.setText(itemName);
        }
    }
    @NonNull
    public static NavigationMenuItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavigationMenuItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NavigationMenuItemTitleBinding>inflate(inflater, R.layout.navigation_menu_item_title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NavigationMenuItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavigationMenuItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by the tag test in bind.
        return bind(inflater.inflate(R.layout.navigation_menu_item_title, null, false), bindingComponent);
    }
    @NonNull
    public static NavigationMenuItemTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavigationMenuItemTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from navigation_menu_item_title carries this tag; any other view fails here.
        if (!"layout/navigation_menu_item_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavigationMenuItemTitleBinding(bindingComponent, view);
    }
}

/*
 * Gives the main screen's views as typed fields: the constructor finds the DrawerLayout root by
 * its binding tag and the toolbar, search box and container by id, tags the root and marks the
 * binding dirty. With no variables and no observed fields, each binding pass only clears that
 * mark. The static inflate and bind overloads are the entry points; those taking a
 * DataBindingComponent do the work, and the rest pass DataBindingUtil's default component.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarelin.woocommerce.R;
import com.quinny898.library.persistentsearch.SearchBox;

/**
 * Binding for the main screen: the drawer, the toolbar with its search box and the container the
 * pages go into. The navigation fragment in the drawer binds its own layout; no values are bound
 * here.
 */
public class ActivityMainBinding extends ViewDataBinding {

    /**
     * No layout is included, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Everything but the DrawerLayout root, slot 0, is found by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.searchbox, 2);
        sViewsWithIds.put(R.id.container, 3);
    }
    // views
    public final FrameLayout container;
    public final DrawerLayout drawerLayout;
    public final SearchBox searchbox;
    public final Toolbar toolbar;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, 0 to 3; each number in sViewsWithIds is the index read back from this array,
        // so the casts below depend on those numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[3];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the binding tag mapBindings used to find the root, leaving the view's tag free
        // for other use.
        this.drawerLayout.setTag(null);
        this.searchbox = (SearchBox) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Marks a pass as pending and asks for one, so hasPendingBindings is true until that pass
        // runs.
        invalidateAll();
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1 right away.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 1 exists here, and it triggers no view updates.
            mDirtyFlags = 0x1L;
        }
        // The flag is set under the lock before the pass is requested, so the pass that calls
        // executeBindings sees it.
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
        // There are no layout variables, so every id is refused with false.
        switch(variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes a field count of 0, so nothing is observed and no change can mark
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the pass's whole effect; afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_main, attaches it to root only when attachToRoot is
        // true, and returns the binding built from it.
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root element's layout params are not applied, then binds
        // the result through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_main carries this tag; any other view fails here.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}

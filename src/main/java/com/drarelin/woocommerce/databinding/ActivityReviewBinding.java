/*
 * Gives the reviews screen's toolbar, review list and add-review button as typed fields, found
 * once by id, with the RelativeLayout root held privately in slot 0. Construction tags the root
 * and marks the binding dirty; each later pass only clears the mark, since nothing is bound or
 * observed. Callers get an instance through the static inflate overloads or bind, and bind(View,
 * DataBindingComponent) rejects a view not tagged as the activity_review root.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarelin.woocommerce.R;

/**
 * Binding for the reviews screen: the toolbar, the list of reviews and the add-review button. No
 * values are bound.
 */
public class ActivityReviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id to its slot in the array mapBindings returns: toolbar 1, list 2, button 3; slot
     * 0 is the root, reached by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.lv_reviews, 2);
        sViewsWithIds.put(R.id.btn_addreview, 3);
    }
    // views
    public final Button btnAddreview;
    public final ListView lvReviews;
    private final RelativeLayout mboundView0;
    public final Toolbar toolbar;

    public ActivityReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots for the root and three id views; a wrong count or slot number would break the
        // casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnAddreview = (Button) bindings[3];
        this.lvReviews = (ListView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the root's binding tag once the root has been found.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Queues the first pass; since no view holds a bound value, that pass only resets
        // mDirtyFlags.
        invalidateAll();
    }

    /**
     * -1L sets every bit until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 1 exists here, and it triggers no view updates.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use, so a pass that has just cleared
        // them is seen.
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
        // The super call registers no observed fields, so no localFieldId can arrive and nothing
        // is marked dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Only the reset matters: once the flags are 0, hasPendingBindings reports false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_review, adding it to root only when attachToRoot is
        // true, and returns the binding for it.
        return DataBindingUtil.<ActivityReviewBinding>inflate(inflater, R.layout.activity_review, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result, so the new view must still carry the
        // activity_review tag that bind checks.
        return bind(inflater.inflate(R.layout.activity_review, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_review carries this tag; any other view fails here.
        if (!"layout/activity_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReviewBinding(bindingComponent, view);
    }
}

/*
 * Exposes the sign-in layout's user name field, password field and sign-in button as typed fields,
 * found once by id, with the ScrollView root kept private. Construction tags the root and leaves
 * one pass pending; that pass and every later one only reset the dirty mark, since no value is
 * bound or observed. bind(View, DataBindingComponent) accepts only a root tagged as
 * fragment_login, and every overload without a component passes DataBindingUtil's default.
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
import android.widget.Button;
import android.widget.ScrollView;

import com.drarelin.woocommerce.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binding for the sign-in tab: the user name and password fields and the sign-in button. No
 * values are bound.
 */
public class FragmentLoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view but the ScrollView root, slot 0, is found by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.username, 1);
        sViewsWithIds.put(R.id.password, 2);
        sViewsWithIds.put(R.id.btn_login, 3);
    }
    // views
    public final Button btnLogin;
    private final ScrollView mboundView0;
    public final MaterialEditText password;
    public final MaterialEditText username;

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot numbers match sViewsWithIds: username 1, password 2, button 3, plus the root at 0,
        // four in all.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[3];
        this.mboundView0 = (ScrollView) bindings[0];
        // The root's binding tag has served its purpose once the root is mapped, so it is cleared.
        this.mboundView0.setTag(null);
        this.password = (MaterialEditText) bindings[2];
        this.username = (MaterialEditText) bindings[1];
        setRootTag(root);
        // Sets the single dirty bit and requests a pass.
        invalidateAll();
    }

    /**
     * Starts at -1, every bit set, and the constructor's invalidateAll replaces it with 0x1.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any set bit means a pass is still owed.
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
        // With a local field count of 0 no change notice can come in, so the answer is always
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock is all a pass does here.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_login and attaches it to root only when attachToRoot
        // is true.
        return DataBindingUtil.<FragmentLoginBinding>inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then binds through the tag check below.
        return bind(inflater.inflate(R.layout.fragment_login, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_login carries this tag; any other view fails here.
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            // The message includes the tag that was found, showing which layout the view came
            // from.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginBinding(bindingComponent, view);
    }
}

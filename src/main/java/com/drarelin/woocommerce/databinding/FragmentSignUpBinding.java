/*
 * Gives typed access to the views of a sign-up form (username, email, phone, password and repeat
 * fields, invitation code, register button, logo and cards) without any variables or binding
 * expressions. The constructor finds each view through its id slot and calls invalidateAll, which
 * sets the single dirty bit. executeBindings only clears that bit, since there is nothing to
 * update. The static inflate methods create an instance, and the bind methods check the root tag
 * before wrapping an existing view.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.woocommerce.R;

public class FragmentSignUpBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ten non-root views are found by id into slots 1 to 10, while slot 0 is the root
        // ScrollView.
        sViewsWithIds.put(R.id.rr_pricecard, 1);
        sViewsWithIds.put(R.id.signup_logo, 2);
        sViewsWithIds.put(R.id.rr_desccard_bottom, 3);
        sViewsWithIds.put(R.id.username, 4);
        sViewsWithIds.put(R.id.email, 5);
        sViewsWithIds.put(R.id.phone, 6);
        sViewsWithIds.put(R.id.password, 7);
        sViewsWithIds.put(R.id.repassword, 8);
        sViewsWithIds.put(R.id.et_invitation_code, 9);
        sViewsWithIds.put(R.id.btnRegister, 10);
    }
    // views
    public final android.widget.Button btnRegister;
    public final com.rengwuxian.materialedittext.MaterialEditText email;
    public final com.rengwuxian.materialedittext.MaterialEditText etInvitationCode;
    public final com.rengwuxian.materialedittext.MaterialEditText password;
    public final com.rengwuxian.materialedittext.MaterialEditText phone;
    public final com.rengwuxian.materialedittext.MaterialEditText repassword;
    public final android.widget.RelativeLayout rrDesccardBottom;
    public final android.support.v7.widget.CardView rrPricecard;
    public final android.widget.ScrollView scrollView;
    public final android.widget.ImageView signupLogo;
    public final com.rengwuxian.materialedittext.MaterialEditText username;

    public FragmentSignUpBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, so onFieldChange is never given a registered list to react to.
        super(bindingComponent, root, 0);
        // The array has 11 slots, the root plus the ten ids above; each cast below expects its
        // slot's view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnRegister = (android.widget.Button) bindings[10];
        this.email = (com.rengwuxian.materialedittext.MaterialEditText) bindings[5];
        this.etInvitationCode = (com.rengwuxian.materialedittext.MaterialEditText) bindings[9];
        this.password = (com.rengwuxian.materialedittext.MaterialEditText) bindings[7];
        this.phone = (com.rengwuxian.materialedittext.MaterialEditText) bindings[6];
        this.repassword = (com.rengwuxian.materialedittext.MaterialEditText) bindings[8];
        this.rrDesccardBottom = (android.widget.RelativeLayout) bindings[3];
        this.rrPricecard = (android.support.v7.widget.CardView) bindings[1];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Only the root has its tag cleared; the other views are located by id rather than by tag.
        this.scrollView.setTag(null);
        this.signupLogo = (android.widget.ImageView) bindings[2];
        this.username = (com.rengwuxian.materialedittext.MaterialEditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only bit 1 is used: invalidateAll sets it and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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

        // There are no bindable variables, so every id is rejected with false.
        switch(variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass and makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentSignUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSignUpBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up, root, attachToRoot, bindingComponent);
    }
    public static FragmentSignUpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_sign_up, null, false), bindingComponent);
    }
    public static FragmentSignUpBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSignUpBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag causes a RuntimeException that reports the tag found.
        if (!"layout/fragment_sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSignUpBinding(bindingComponent, view);
    }

}

/*
 * Fills the drawer header's views from one mapBindings call and passes them to
 * DrawerHeaderBinding. A label given to setFab, directly or through setVariable with BR.fab, is
 * kept in mFab and reaches the TextView in slot 1 at the next pass. Both setFab and invalidateAll
 * mark the flags under the lock before asking for a pass; since no field is observed, they are the
 * only calls here that start one.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

/**
 * DrawerHeaderBinding for layout/drawer_header. The fab label, slot 1, is the only bound view;
 * the others are found by id. Bit 0x1 marks a new fab label and 0x2 a full rebind.
 */
public class DrawerHeaderBindingImpl extends DrawerHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView3, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.tv_displayname, 4);
        sViewsWithIds.put(R.id.email, 5);
        sViewsWithIds.put(R.id.nav_fab, 6);
    }
    // views
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;

    private long mDirtyFlags = -1L;

    public DrawerHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) arguments because Java evaluates them before any
        // superclass constructor, and the superclass needs the found views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Slots 2 to 6 come from sViewsWithIds and go up in the order the superclass expects: avatar
     * 3, email 5, imageView3 2, navFab 6, tv_displayname 4.
     */
    private DrawerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[3],
                (TextView) bindings[5],
                (ImageView) bindings[2],
                (FloatingActionButton) bindings[6],
                (TextView) bindings[4]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id but BR.fab is refused with false and leaves the flags alone.
        boolean variableSet = true;
        switch (variableId) {
            case BR.fab :
                setFab((CharSequence) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFab(@Nullable CharSequence Fab) {
        // The label is stored before the flag is set, so the pass that sees 0x1 reads the new
        // value.
        this.mFab = Fab;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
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
        // The label is read after the flags are taken; for example, setFab("Men") sets 0x1, 0x1 &
        // 0x3 is nonzero, and the pass writes "Men".
        CharSequence fab = mFab;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A null label clears the text, as at the top level of the menu.
            this.mboundView1.setText(fab);
        }
    }
}

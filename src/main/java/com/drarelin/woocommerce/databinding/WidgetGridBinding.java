/*
 * Binds a grid widget layout to a WidgetItem: the item's title goes into a text view, and the
 * GridLayout is exposed for callers to fill. Each setter records a dirty bit and requests a
 * rebind. executeBindings later reads and clears those bits and pushes the title into the view.
 * Every static inflate and bind method ends in the constructor, which maps the views and marks
 * everything dirty so the first pass writes all bound values.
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
import android.widget.TextView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.Widgets.WidgetGridViewModel;

public class WidgetGridBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by a binding tag; the grid is stored at slot 2 of the
     * mapped array.
     */
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listg, 2);
    }
    // views
    public final GridLayout listg;
    private final RelativeLayout rootLayout;
    public final TextView tvHomemenutitle;

    // variables
    private WidgetItem mItem;

    /**
     * Bit 0x2 means the item changed and 0x4 means everything must be rebound; starting with all
     * bits set keeps the binding pending until the constructor narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public WidgetGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root layout, 1 the title view found by its binding tag, 2 the grid
        // found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.listg = (GridLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The binding tags are only needed to locate the views, so they are cleared; the root gets
        // its own tag through setRootTag below.
        this.rootLayout.setTag(null);
        this.tvHomemenutitle = (TextView) bindings[1];
        this.tvHomemenutitle.setTag(null);
        setRootTag(root);
        // Marking everything dirty makes the first pass set the title even if no item is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough, because the full-rebind bit falls inside the
            // same 0x6 mask as the item bit.
            mDirtyFlags = 0x4L;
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
            // Unknown ids return false so a caller can tell the variable does not belong to this
            // layout; a viewModel id is accepted but changes nothing.
            if (BR.item == variableId) {
                setItem((WidgetItem) variable);
            }
            else if (BR.viewModel == variableId) {
                // the view model has no bound fields in this layout
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable WidgetGridViewModel ViewModel) {

    }
    public WidgetGridViewModel getViewModel() {
        return null;
    }

    public void setItem(@Nullable WidgetItem Item) {
        // The field is written before the flag is raised, so the rebind requested next reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public WidgetItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a setter that runs during this pass sets a fresh bit
        // and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WidgetItem item = mItem;
        String itemTitle = null;

        // 0x6 joins an item change (0x2) and a full rebind (0x4); after setItem alone the flags
        // are 0x2, and 0x2 & 0x6 is nonzero, so the title is read.
        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.title;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null item itemTitle stays null, so the old text is cleared rather than kept.
            this.tvHomemenutitle.setText(itemTitle);
        }
    }
    @NonNull
    public static WidgetGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates widget_grid and returns the binding created for it, attached to
        // root when attachToRoot is true.
        return DataBindingUtil.<WidgetGridBinding>inflate(inflater, R.layout.widget_grid, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the layout is inflated detached and then bound directly.
        return bind(inflater.inflate(R.layout.widget_grid, null, false), bindingComponent);
    }
    @NonNull
    public static WidgetGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetGridBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the widget_grid layout tag; a view with any other tag, or none,
        // throws.
        if (!"layout/widget_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetGridBinding(bindingComponent, view);
    }
    
}

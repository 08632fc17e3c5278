/*
 * Binds the widget_slider_item layout, one slider page with an ImageView inside a RelativeLayout,
 * to a WidgetItem.ListI. setItem, invalidateAll and changes on the item's value object set bits in
 * mDirtyFlags and request a rebind. executeBindings reads item.value, registers a listener on it
 * as local field 0, and loads value.url into the image view through Utils.loadImage. The item
 * itself is not observed, so replacing item.value is picked up only on the next setItem or
 * invalidateAll.
 */
package com.drarelin.woocommerce.databinding;

import android.view.View;

import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

public class WidgetSliderItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    public final android.widget.ImageView ivIcon;
    private final android.widget.RelativeLayout rootLayout;
    private com.drarelin.api.models.WidgetItem.ListI mItem;

    /**
     * Bit 0x1 is a change on the observed value object, 0x2 a new item and 0x4 a full refresh; the
     * 0x7 mask in executeBindings covers all three.
     */
    private long mDirtyFlags = -1;

    public WidgetSliderItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed field, the item's value object, tracked as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes the 0x7 test, so the first pass after construction always loads the
                // image.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.item :
                setItem((com.drarelin.api.models.WidgetItem.ListI) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(com.drarelin.api.models.WidgetItem.ListI Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: with the flags at 0, setItem leaves 0x2, and 0x2 & 0x7 is nonzero, so the
            // next pass reloads the image for the new item.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.drarelin.api.models.WidgetItem.ListI getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field 0 is registered, so any other local id returns false.
                return onChangeValueItem((com.drarelin.api.models.WidgetItem.Values) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValueItem(com.drarelin.api.models.WidgetItem.Values ValueItem, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the only change id handled; returning true lets the base class schedule
            // the rebind, and other ids leave the flags untouched.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemValueUrl = null;
        com.drarelin.api.models.WidgetItem.Values itemValue = null;
        com.drarelin.api.models.WidgetItem.ListI item = mItem;

        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.value
                    itemValue = item.value;
                }
                // Registers even when itemValue is null, so observed slot 0 follows the value
                // object of the current item.
                updateRegistration(0, itemValue);

                if (itemValue != null) {
                    // read item.value.url
                    itemValueUrl = itemValue.url;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null item or value, itemValueUrl stays null and loadImage is still called
            // with it.
            com.drarelin.woocommerce.Common.Utils.loadImage(this.ivIcon, itemValueUrl);
        }
    }
    public static WidgetSliderItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSliderItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<WidgetSliderItemBinding>inflate(inflater, R.layout.widget_slider_item, root, attachToRoot, bindingComponent);
    }
    public static WidgetSliderItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSliderItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent the layout is inflated detached, and bind then checks its root tag
        // before the binding is built.
        return bind(inflater.inflate(R.layout.widget_slider_item, null, false), bindingComponent);
    }
    public static WidgetSliderItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSliderItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, such as one from another layout, raises a
        // RuntimeException.
        if (!"layout/widget_slider_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetSliderItemBinding(bindingComponent, view);
    }
}

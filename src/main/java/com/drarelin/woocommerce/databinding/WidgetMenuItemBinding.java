/*
 * Binds one menu row to a WidgetItem.ListI entry. The entry's value supplies an icon URL and a
 * title, and the entry itself is passed, together with the row's root layout, to
 * ActionMethods.doActionClick. That value object is watched through observer slot 0, so a change
 * reported on it refreshes the icon and title. The click action is bound again only when the entry
 * is replaced or everything is rebound, not when the value alone changes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.ActionMethods;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;

public class WidgetMenuItemBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final ImageView ivIcon;
    private final RelativeLayout rootLayout;
    public final TextView tvTitle;

    // variables
    private WidgetItem.ListI mItem;

    /**
     * Bits: 0x1 the watched value reported a change, 0x2 a new entry, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public WidgetMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, used for the entry's value.
        super(bindingComponent, root, 1);
        // Three slots: 0 the root layout, 1 the title, 2 the icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[2];
        this.ivIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls in both masks used in executeBindings, so a full rebind refreshes the
            // icon, the title and the click action.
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
            if (BR.item == variableId) {
                // Expects a single list entry, not a whole WidgetItem; other ids return false.
                setItem((WidgetItem.ListI) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable WidgetItem.ListI Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public WidgetItem.ListI getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed object; a change from any other slot is ignored.
                return onChangeItemValue((WidgetItem.Values) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemValue(WidgetItem.Values ItemValue, int fieldId) {
        // Only field id 0 marks the row dirty.
        switch (fieldId) {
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
        String itemValueTitle = null;
        String itemValueUrl = null;
        WidgetItem.ListI item = mItem;
        WidgetItem.Values itemValue =null;

        // 0x7 covers a value change, a new entry or a full rebind.
        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.value
                    itemValue = item.value;
                }
            // Registers on the current value, or on null when the entry or its value is missing,
            // so only the value of the shown entry can trigger rebinds.
            updateRegistration(0, itemValue);


                // With no value both title and url stay null and are still pushed to the views.
                if (itemValue != null) {
                    // read item.value.title
                    itemValueTitle = itemValue.title;
                    // read item.value.url
                    itemValueUrl = itemValue.url;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The icon and the text are set together because both come from the same value.
            Utils.loadImage(this.ivIcon, itemValueUrl);
            this.tvTitle.setText(itemValueTitle);
        }
        // 0x6 leaves out the value bit: flags 0x1 & 0x6 = 0, so a value change alone does not
        // rebind the click, which depends on the entry rather than on its value.
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs even when the entry is null, passing null on to the action helper.
            ActionMethods.doActionClick(this.rootLayout, item);
        }
    }
    @NonNull
    public static WidgetMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WidgetMenuItemBinding>inflate(inflater, R.layout.widget_menu_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the layout is inflated detached and then bound directly.
        return bind(inflater.inflate(R.layout.widget_menu_item, null, false), bindingComponent);
    }
    @NonNull
    public static WidgetMenuItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetMenuItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for widget_menu_item is accepted; anything else throws.
        if (!"layout/widget_menu_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetMenuItemBinding(bindingComponent, view);
    }
    
}

/*
 * Binds one WidgetItem to a banner layout that holds a single ImageView inside a RelativeLayout.
 * setItem stores the item, ORs a bit into mDirtyFlags and asks the base class to schedule a
 * rebind. executeBindings then takes a snapshot of those flags and clears them under the lock,
 * follows item.items[0].value.url, and passes that URL to Utils.loadImage. The Values object of
 * the first list entry is observed through slot 0, so a change to it marks the view dirty again
 * without a new setItem call. Instances come from the inflate or bind factories, which require the
 * root view to carry this layout's tag.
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

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;

import java.util.List;

public class WidgetBannerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgSingleimage;
    @NonNull
    private final RelativeLayout mboundView0;
    private WidgetItem mItem;
    /**
     * Bit 1 marks a change in the observed Values, bit 2 a new item and bit 4 a full refresh. The
     * initial -1 sets every bit, and the constructor's invalidateAll narrows it to 4.
     */
    private long mDirtyFlags = -1L;

    public WidgetBannerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot, which is the slot 0 used by updateRegistration
        // in executeBindings.
        super(bindingComponent, root, 1);
        // Two views are mapped from their binding tags: index 0 is the root RelativeLayout and
        // index 1 is the ImageView. Each tag is cleared once its view is found.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imgSingleimage = (ImageView) bindings[1];
        this.imgSingleimage.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the first binding pass loads the image even if no item is ever
        // set.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so any pending bits are replaced by the full-refresh bit
            // alone.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns false for any id other than BR.item, so a caller can tell that the variable does not
     * belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.item:
                this.setItem((WidgetItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable WidgetItem Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        super.requestRebind();
    }

    @Nullable
    public WidgetItem getItem() {
        return this.mItem;
    }

    /**
     * Only slot 0 is ever registered, so any other local field id is reported as unhandled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeValueItems((WidgetItem.Values) object, fieldId);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    private boolean onChangeValueItems(WidgetItem.Values ValueItems, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts as a change here; any other id returns false and schedules no
            // rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared inside the lock, so a bit set by a setter during
            // this pass survives for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String url = null;
        WidgetItem.Values valueItems = null;
        WidgetItem item = this.mItem;
        List items = null;
        WidgetItem.ListI firstEntry = null;
        // 7 is 1|2|4, so a Values change, a new item or a full refresh each recompute the URL. For
        // example, setItem leaves flags at 2, and 7 & 2 is nonzero.
        if ((7L & dirtyFlags) != 0L) {
            if (item != null) {
                items = item.items;
            }

            if (items != null && !items.isEmpty()) {
                // Only the first entry is shown; an empty items list leaves url null.
                firstEntry = (WidgetItem.ListI) items.get(0);
            }

            if (firstEntry != null) {
                valueItems = firstEntry.value;
            }

            // Runs even when valueItems is null, so the listener on a previous Values is dropped
            // and that object no longer causes rebinds.
            this.updateRegistration(0, valueItems);
            if (valueItems != null) {
                url = valueItems.url;
            }
        }

        if ((7L & dirtyFlags) != 0L) {
            // url stays null whenever the item, its list, the first entry or its Values is
            // missing, and that null is still passed to loadImage.
            Utils.loadImage(this.imgSingleimage, url);
        }

    }

    @NonNull
    public static WidgetBannerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetBannerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WidgetBannerBinding) DataBindingUtil.inflate(inflater, R.layout.widget_banner, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WidgetBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetBannerBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_banner, null, false), bindingComponent);
    }

    @NonNull
    public static WidgetBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetBannerBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's root tag is accepted; any other view throws, and
        // the exception message includes the tag it actually carries.
        if (!"layout/widget_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new WidgetBannerBinding(bindingComponent, view);
        }
    }
}

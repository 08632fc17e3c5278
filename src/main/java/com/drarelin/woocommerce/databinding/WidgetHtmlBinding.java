/*
 * Binds an HTML widget layout so that the content of a WidgetItem's first list entry is loaded
 * into a WebView. Besides the item itself, the binding watches that entry's value object through
 * observer slot 0, so a change reported on it also marks the binding dirty. executeBindings walks
 * from the item to its first entry, then to that entry's value and content, stopping at the first
 * null or empty step. It re-registers the observer on whatever value it reached and hands the
 * content, possibly null, to WidgetPageModel.loadData.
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
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.WidgetPageModel;

import java.util.List;

public class WidgetHtmlBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout rootLayout;
    public final WebView webView;

    // variables
    private WidgetItem mItem;

    /**
     * Bits: 0x1 the watched value reported a change, 0x2 the item was replaced, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public WidgetHtmlBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot, used for the first entry's value.
        super(bindingComponent, root, 1);
        // Two slots: 0 the root layout, 1 the web view; no views are looked up by id here.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webView = (WebView) bindings[1];
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x4 alone is enough, since the only mask used in executeBindings is 0x7.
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
            // Any other id, including viewModel, returns false.
            if (BR.item == variableId) {
                setItem((WidgetItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable WidgetItem Item) {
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
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed object, so a change from any other slot is ignored.
                return onChangeItemValue((WidgetItem.Values) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemValue(WidgetItem.Values ItemValue, int fieldId) {
        // Only field id 0 marks the binding dirty and returns true; any other field id causes no
        // rebind.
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
        WidgetItem.Values itemValue =null;
        String itemValueContent = null;
        WidgetItem.ListI itemItemsGet0 = null;
        WidgetItem item = mItem;
        List<WidgetItem.ListI> itemItems = null;

        // Mask 0x7 joins all three bits, so a value change, a new item or a full rebind each
        // reload the page; for example flags 0x1 & 0x7 = 0x1.
        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.items
                    itemItems = item.items;
                }


                // read item.items.get(0)
                if (itemItems != null && !itemItems.isEmpty()) {
                    itemItemsGet0 = itemItems.get(0);
                }
                if (itemItemsGet0 != null) {
                    // read item.items.get(0).value
                    itemValue = itemItemsGet0.value;
                }
            // Runs even when itemValue is null, which drops the observer from a previous value so
            // an entry no longer shown cannot trigger rebinds.
            updateRegistration(0, itemValue);


                if (itemValue != null) {
                    // read item.items.get(0).value.content
                    itemValueContent = itemValue.content;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The content reaches loadData as null whenever the item, its list, the first entry or
            // its value is null, or the list is empty.
            WidgetPageModel.loadData(this.webView, itemValueContent);
        }
    }
    @NonNull
    public static WidgetHtmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetHtmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WidgetHtmlBinding>inflate(inflater, R.layout.widget_html, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WidgetHtmlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetHtmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_html, null, false), bindingComponent);
    }
    @NonNull
    public static WidgetHtmlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WidgetHtmlBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for widget_html is accepted; anything else throws.
        if (!"layout/widget_html_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetHtmlBinding(bindingComponent, view);
    }
    
}

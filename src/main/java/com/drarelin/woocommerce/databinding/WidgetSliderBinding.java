/*
 * Binds the widget_slider layout, a RelativeLayout around an AutoScrollViewPager, to a
 * WidgetSliderViewModel whose items list feeds the pager's pages. setViewModel, invalidateAll and
 * changes to the observed items list each set a bit in mDirtyFlags and lead to a rebind.
 * executeBindings reads the view model's items and itemView, registers a listener on that list as
 * local field 0, and hands both to BindingCollectionAdapters.setAdapter with a WidgetSliderAdapter
 * factory. Auto scrolling is started only on a full refresh, which the constructor triggers
 * through invalidateAll.
 */
package com.drarelin.woocommerce.databinding;

import android.view.View;

import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

public class WidgetSliderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id here; both binding slots are filled from view tags.
        sViewsWithIds = null;
    }
    public final android.widget.RelativeLayout content;
    public final com.drarelin.woocommerce.View.AutoScrollViewPager pagerSl;
    private com.drarelin.woocommerce.ViewModels.Widgets.WidgetSliderViewModel mViewModel;

    /**
     * Bit 0x1 is a change in the observed items list, 0x2 a new view model and 0x8 a full refresh;
     * the 0xb mask in executeBindings is these three together.
     */
    private long mDirtyFlags = -1;

    public WidgetSliderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed field, the items list, tracked as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.content = (android.widget.RelativeLayout) bindings[0];
        this.content.setTag(null);
        this.pagerSl = (com.drarelin.woocommerce.View.AutoScrollViewPager) bindings[1];
        this.pagerSl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set; it passes both the 0xb test and the 0x8 test,
                // so the adapter is set and auto scrolling starts.
                mDirtyFlags = 0x8L;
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
                // item is accepted but not bound in this layout
                break;
            case BR.viewModel :
                setViewModel((com.drarelin.woocommerce.ViewModels.Widgets.WidgetSliderViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(com.drarelin.api.models.WidgetItem Item) {
    }
    public com.drarelin.api.models.WidgetItem getItem() {
        return null;
    }

    public void setViewModel(com.drarelin.woocommerce.ViewModels.Widgets.WidgetSliderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 passes the 0xb test but not the 0x8 test, so a new view model rebuilds the
            // adapter without restarting auto scroll.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.drarelin.woocommerce.ViewModels.Widgets.WidgetSliderViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, by updateRegistration in executeBindings; any
        // other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItemsViewMod((android.databinding.ObservableList<com.drarelin.api.models.WidgetItem.ListI>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemsViewMod(android.databinding.ObservableList<com.drarelin.api.models.WidgetItem.ListI> ItemsViewMod, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the list dirty; returning true lets the base class schedule the
            // rebind, while other ids return false and change nothing.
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
        android.databinding.ObservableList<com.drarelin.api.models.WidgetItem.ListI> itemsViewMod = null;
        me.tatarka.bindingcollectionadapter.ItemView viewModItemsItemView = null;
        com.drarelin.woocommerce.ViewModels.Widgets.WidgetSliderViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xbL) != 0) {

                // With a null view model both values stay null, and the adapter is still set with
                // those nulls.
                if (viewModel != null) {
                    // read viewModel.items
                    itemsViewMod = viewModel.items;
                    // read viewModel.itemView
                    viewModItemsItemView = viewModel.itemView;
                }
                // Points observed slot 0 at the current list, so later changes to that list come
                // back through onFieldChange.
                updateRegistration(0, itemsViewMod);
        }
        // Example: a list change leaves the flags at 0x1, and 0x1 & 0x8 is 0, so autoScroll is
        // skipped while the adapter below is still refreshed.
        if ((dirtyFlags & 0x8L) != 0) {

            com.drarelin.woocommerce.Common.Utils.autoScroll(this.pagerSl, "");
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The adapter class is given by name for the library's pager adapter factory to
            // create, and itemView tells it which layout and variable each page uses.
            me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.setAdapter(this.pagerSl, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.<com.drarelin.api.models.WidgetItem.ListI>toItemViewArg(viewModItemsItemView), itemsViewMod, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toViewPagerAdapterFactory("com.drarelin.woocommerce.Adapters.WidgetSliderAdapter"));
        }
    }
    public static WidgetSliderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSliderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<WidgetSliderBinding>inflate(inflater, R.layout.widget_slider, root, attachToRoot, bindingComponent);
    }
    public static WidgetSliderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSliderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent the layout is inflated detached, and bind then checks its root tag
        // before the binding is built.
        return bind(inflater.inflate(R.layout.widget_slider, null, false), bindingComponent);
    }
    public static WidgetSliderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WidgetSliderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, such as one from another layout, raises a
        // RuntimeException.
        if (!"layout/widget_slider_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetSliderBinding(bindingComponent, view);
    }
}

/*
 * Binds the home_carousel layout to a ProductCarouselModel. Setting the view model and any change
 * reported by the observed items list each set a dirty bit and ask for a rebind. executeBindings
 * then reads the flags once, takes the items and their item view from the view model, and moves
 * the change listener onto that list. It also puts them into the RecyclerView's adapter. Every
 * static inflate and bind overload ends in bind, which refuses any root without the home_carousel
 * tag.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.ProductCarouselModel;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

/**
 * Binds the home carousel: the view model's products go into a horizontal list; the title is set
 * by the caller. Bits: 0x1 means the observable items list changed, 0x2 the view model was
 * replaced, 0x4 a full rebind.
 */
public class HomeCarouselBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title has no bound expression, so it is looked up by id into slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_carouseltitle, 2);
    }
    // views
    public final RecyclerView list;
    /**
     * Root RelativeLayout, slot 0 of the mapped views; it has no public accessor.
     */
    private final RelativeLayout mboundView0;
    public final TextView tvCarouseltitle;
    // variables
    private ProductCarouselModel mViewModel;

    public HomeCarouselBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field slot: slot 0 holds the view model's items list, registered in
        // executeBindings and reported back through onFieldChange.
        super(bindingComponent, root, 1);
        // Three slots: 0 is the root, 1 the list, 2 the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.list = (RecyclerView) bindings[1];
        this.list.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCarouseltitle = (TextView) bindings[2];
        // Stores this binding on the root view, so the binding can later be found from the view.
        setRootTag(root);
        // Schedules the first pass with only 0x4, so the layout manager and adapter are installed
        // once the layout is shown.
        invalidateAll();
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the only bit that also installs the layout manager.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters and change callbacks write under.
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
        // Unknown ids return false so the caller can tell this layout has no such variable.
        switch(variableId) {
            case BR.viewModel :
                setViewModel((ProductCarouselModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ProductCarouselModel ViewModel) {
        // The field is set outside the lock; the 0x2 bit makes the next pass read it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public ProductCarouselModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so every other slot reports no change.
                return onChangeViewModelItems((ObservableList<Product.RelatedProduct>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<Product.RelatedProduct> ViewModelItems, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the items dirty; any other id is ignored and returns false.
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
        // Taking and clearing the flags together means a change arriving mid-pass sets a fresh bit
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<Product.RelatedProduct> viewModelItems = null;
        ItemView viewModelRelatedProductsItemView = null;
        ProductCarouselModel viewModel = mViewModel;

        // Any of the three bits. For example, an items change sets only 0x1: 0x1 & 0x7 is 1, so
        // the list is read again, while 0x1 & 0x4 is 0, so the layout manager is left alone.
        if ((dirtyFlags & 0x7L) != 0) {

                // With no view model, items and item view stay null, so the adapter is given null
                // items.
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.relatedProductsItemView
                    viewModelRelatedProductsItemView = viewModel.relatedProductsItemView;
                }
            // Moves the change listener from the list registered before to the current one; a null
            // list leaves slot 0 with nothing observed.
            updateRegistration(0, viewModelItems);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Orientation 0 makes the carousel a horizontal, non-reversed list.
            BindingRecyclerViewAdapters.setLayoutManager(this.list, LayoutManagers.linear(LinearLayoutManager.HORIZONTAL, false));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every dirty bit, so a replaced view model or a changed list both reach the
            // adapter.
            BindingRecyclerViewAdapters.setAdapter(this.list, BindingCollectionAdapters.toItemViewArg(viewModelRelatedProductsItemView), viewModelItems);
        }
    }
    @NonNull
    public static HomeCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HomeCarouselBinding>inflate(inflater, R.layout.home_carousel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_carousel, null, false), bindingComponent);
    }
    @NonNull
    public static HomeCarouselBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeCarouselBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from home_carousel carries this tag; any other view fails here.
        if (!"layout/home_carousel_0".equals(view.getTag())) {
            // Carries the tag that was found, which helps tell a wrong layout from a root that has
            // no tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeCarouselBinding(bindingComponent, view);
    }
}

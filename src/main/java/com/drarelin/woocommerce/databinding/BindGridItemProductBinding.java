/*
 * Binds one Product to a grid cell's views. The constructor maps the layout's views into final
 * fields, and setItem stores the product and marks it dirty. The framework later calls
 * executeBindings, which pushes the title, image, prices, sale and stock badges and the click
 * handler onto those views. mDirtyFlags is the state shared between the setters and
 * executeBindings: bit 0x1 means the item changed, bit 0x2 means a full refresh, and every access
 * to it is synchronized on the binding. Instances come from the static inflate or bind factories,
 * and these require the root view to carry this layout's tag.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.R;

public class BindGridItemProductBinding extends ViewDataBinding  {

    /**
     * Null means the layout has no included sub-layouts, so mapBindings creates no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get slots 7 to 9 here. Slots 0 to 6 are the
     * views the layout marked for bindings, which is why mapBindings is asked for 10 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnMore, 7);
        sViewsWithIds.put(R.id.textView, 8);
        sViewsWithIds.put(R.id.tv_sale, 9);
    }
    // views
    public final ImageButton btnMore;
    public final TextView relatedproductsItemPrice;
    public final TextView relatedproductsItemRegularprice;
    public final ImageView relatedproductsItemImage;
    // variables
    private Product mItem;

    /**
     * Starts with all bits set, but the constructor's invalidateAll immediately replaces it with
     * 0x2, so the first executeBindings takes the full-refresh path.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rrOutofstock;
    public final RelativeLayout rrSale;
    public final TextView relatedproductsItemTitle;
    public final TextView textView;
    public final TextView tvSale;

    public BindGridItemProductBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, slot 0, which setItem and
        // executeBindings use for the product.
        super(bindingComponent, root, 1);
        // Resolves all ten views in one pass over root. The indexes cast below follow the layout's
        // slot numbering, so any change to the layout must keep them in step.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnMore = (ImageButton) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the tags on bound views removes the binding markers placed in the layout. The
        // id-only views in slots 7 to 9 keep theirs.
        this.rootLayout.setTag(null);
        this.relatedproductsItemImage = (ImageView) bindings[1];

        this.relatedproductsItemImage.setTag(null);
        this.relatedproductsItemPrice = (TextView) bindings[3];
        this.relatedproductsItemPrice.setTag(null);
        this.relatedproductsItemRegularprice = (TextView) bindings[4];
        this.relatedproductsItemRegularprice.setTag(null);
        this.relatedproductsItemTitle = (TextView) bindings[2];
        this.relatedproductsItemTitle.setTag(null);
        this.rrOutofstock = (RelativeLayout) bindings[5];
        this.rrOutofstock.setTag(null);
        this.rrSale = (RelativeLayout) bindings[6];
        this.rrSale.setTag(null);
        this.textView = (TextView) bindings[8];
        this.tvSale = (TextView) bindings[9];
        // setRootTag links root back to this binding, and invalidateAll queues the first bind. A
        // new binding therefore fills its views, with empty values while mItem is null, without an
        // explicit call.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 is folded into the full refresh. requestRebind
        // then schedules executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after setItem, a field change or invalidateAll, until executeBindings clears the
        // flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.item is recognised. Any other id returns false so the caller knows this layout
        // does not declare it, and a value that is not a Product fails the cast.
        switch(variableId) {
            case BR.item :
                setItem((Product) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Order matters: updateRegistration moves the change listener from the previous product to
     * this one in slot 0, then the field is stored and bit 0x1 set before the rebind is requested.
     * A null item is accepted and blanks the views on the next pass.
     */
    public void setItem(Product Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public Product getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reached through the listener registered in slot 0, the only slot this binding has.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((Product) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(Product object, int fieldId) {
        // Only field id 0 marks the item dirty. Notifications for any other field id return false
        // and trigger no rebind.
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
        // Reads and clears the flags together under the lock, so a setItem arriving during this
        // method sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemRegularPrice = null;
        boolean utilsIsDisplayPrice = false;
        Spanned itemRegularPriceHtml = null;
        java.lang.String itemTitle = null;
        int utilsIsDisplayPriceViewVISIBLEViewGONE = 0;
        java.lang.String itemFeaturedSrc = null;
        int itemInStockItemViewGONEItemViewVISIBLE = 0;
        Product item = mItem;
        int itemSalePriceNullViewGONEViewVISIBLE = 0;
        int regularPriceVisibility = 0;
        java.lang.String itemPrice = null;
        boolean itemInStock = false;
        Spanned itemPriceHtml = null;
        java.lang.String itemSalePrice = null;


        boolean itemSalePriceNull = false;
        // Either 0x1 or 0x2 recomputes every item-derived value. The branch bits ORed in below go
        // only into this local copy, never into mDirtyFlags.
        if ((dirtyFlags & 0x3L) != 0) {

                // read Utils.isDisplayPrice()
                utilsIsDisplayPrice = Utils.isDisplayPrice();
                updateRegistration(0, item);
            if((dirtyFlags & 0x3L) != 0) {
                if(utilsIsDisplayPrice) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // The price-visibility value from Utils.isDisplayPrice is computed only on a full
            // refresh. After a plain setItem it stays 0, but it is not applied either, because the
            // matching setter also requires 0x2.
            if ((dirtyFlags & 0x2L) != 0) {
                // read Utils.isDisplayPrice() ? View.VISIBLE : View.GONE
                utilsIsDisplayPriceViewVISIBLEViewGONE = utilsIsDisplayPrice ? View.VISIBLE : View.GONE;
            }


                // With a null item every value keeps its default: null strings, in_stock false, so
                // the out-of-stock badge shows, and a null sale_price, so the sale badge hides.
                if (item != null) {
                    // read item.regular_price
                    itemRegularPrice = item.regular_price;
                    // read item.in_stock
                    itemInStock = item.in_stock;
                    // read item.title
                    itemTitle = item.title;
                    // read item.price
                    itemPrice = item.price;
                    // read item.featured_src
                    itemFeaturedSrc = item.featured_src;
                    // read item.sale_price
                    itemSalePrice = item.sale_price;
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemInStock) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read Html.fromHtml(item.regular_price)
                itemRegularPriceHtml = Html.fromHtml(itemRegularPrice);
                // read item.in_stock ? View.GONE : View.VISIBLE
                itemInStockItemViewGONEItemViewVISIBLE = itemInStock ? View.GONE : View.VISIBLE;
                // read Html.fromHtml(item.price)
                itemPriceHtml = Html.fromHtml(itemPrice);

                // read item.sale_price == null
                itemSalePriceNull = (itemSalePrice) == (null);
                if((dirtyFlags & 0xbL) != 0) {
                    if(itemSalePriceNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read item.sale_price == null ? View.GONE : View.VISIBLE
                    itemSalePriceNullViewGONEViewVISIBLE = itemSalePriceNull ? View.GONE : View.VISIBLE;
        }

        // The regular price shows only when prices are displayed and a sale price exists. For
        // example, isDisplayPrice true with sale_price "10" gives VISIBLE, while a null sale_price
        // or isDisplayPrice false gives GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                // read Utils.isDisplayPrice() ? (item.sale_price == null ? View.GONE : View.VISIBLE) : View.GONE
                regularPriceVisibility = utilsIsDisplayPrice ? itemSalePriceNullViewGONEViewVISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The click handler on the root is re-attached on every pass, so it always receives
            // the current item, null included.
            ProductListFragment.itemClick(this.rootLayout, item);
            Utils.loadImage(this.relatedproductsItemImage, itemFeaturedSrc);
            this.relatedproductsItemPrice.setText(itemPriceHtml);
            this.relatedproductsItemRegularprice.setText(itemRegularPriceHtml);
            this.relatedproductsItemRegularprice.setVisibility(regularPriceVisibility);
            this.relatedproductsItemTitle.setText(itemTitle);
            this.rrOutofstock.setVisibility(itemInStockItemViewGONEItemViewVISIBLE);
            this.rrSale.setVisibility(itemSalePriceNullViewGONEViewVISIBLE);
        }
        // Applied only on a full refresh, so a change in Utils.isDisplayPrice reaches the price
        // view after invalidateAll, not after setItem.
        if ((dirtyFlags & 0x2L) != 0) {

            this.relatedproductsItemPrice.setVisibility(utilsIsDisplayPriceViewVISIBLEViewGONE);
            Utils.strike(this.relatedproductsItemRegularprice, "NULL");
        }
    }

    public static BindGridItemProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default-component overloads delegate to the versions that take a
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BindGridItemProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding for this layout, attaching it to root when
        // attachToRoot is true.
        return (BindGridItemProductBinding) DataBindingUtil.inflate(inflater, R.layout.bind_grid_item_product, root,
                attachToRoot, bindingComponent);
    }

    public static BindGridItemProductBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BindGridItemProductBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.bind_grid_item_product, null, false), bindingComponent);
    }

    public static BindGridItemProductBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BindGridItemProductBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from this layout. Any other view is rejected here before
        // the constructor casts its children.
        if (!"layout/bind_grid_item_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BindGridItemProductBinding(bindingComponent, view);
    }
}

/*
 * Binds one Product to a grocery-style product card. The card's views carry the image, rating,
 * regular price, wishlist toggle, share icon, sale and stock badges, attribute text and the card's
 * click target. setItem stores the product, registers it for change notifications and sets dirty
 * bit 0x1. invalidateAll sets bit 0x2, and executeBindings treats either bit the same way and
 * refreshes every bound view from the current item. mDirtyFlags is shared between these paths and
 * always accessed under the binding's lock. The static inflate and bind factories create
 * instances, and bind insists on this layout's root tag.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.ProductListViewModel;

public class BindItemProductGroceryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 15 hold views found only by id, such as the title, price, rating count and short
     * description. No expression touches them here. Slots 0 to 8 are the bound views, giving the
     * 16 slots mapBindings allocates.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rr_relatedproducts_bottom, 9);
        sViewsWithIds.put(R.id.item_title, 10);
        sViewsWithIds.put(R.id.item_price, 11);
        sViewsWithIds.put(R.id.item_ratingcount, 12);
        sViewsWithIds.put(R.id.tv_shortDesc, 13);
        sViewsWithIds.put(R.id.tv_sale, 14);
        sViewsWithIds.put(R.id.textView, 15);
    }
    // views
    public final ImageView itemImage;
    // variables
    private Product mItem;
    public final TextView itemPrice;

    /**
     * All bits set at first, replaced with 0x2 by the constructor's invalidateAll before any
     * binding runs.
     */
    private long mDirtyFlags = -1;
    public final RatingBar itemRating;
    public final TextView itemRatingcount;
    public final TextView itemRegularprice;
    public final TextView itemTitle;
    public final ToggleButton itemWish;
    public final ImageView ivShare;
    public final RelativeLayout rrOutofstock;
    public final RelativeLayout rrPricecard;
    public final RelativeLayout rrRelatedproductsBottom;
    public final RelativeLayout rrSale;
    public final TextView textView;
    public final TextView tvAttr;
    public final TextView tvSale;
    public final TextView tvShortDesc;

    public BindItemProductGroceryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The root card is slot 0 and becomes rrPricecard. Every index below must match the
        // layout's numbering, or the casts fail or pick the wrong view.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.itemImage = (ImageView) bindings[1];

        // Bound views lose their binding tags; the id-only views keep theirs.
        this.itemImage.setTag(null);
        this.itemPrice = (TextView) bindings[11];
        this.itemRating = (RatingBar) bindings[2];
        this.itemRating.setTag(null);
        this.itemRatingcount = (TextView) bindings[12];
        this.itemRegularprice = (TextView) bindings[3];
        this.itemRegularprice.setTag(null);
        this.itemTitle = (TextView) bindings[10];
        this.itemWish = (ToggleButton) bindings[4];
        this.itemWish.setTag(null);
        this.ivShare = (ImageView) bindings[5];
        this.ivShare.setTag(null);
        this.rrOutofstock = (RelativeLayout) bindings[7];
        this.rrOutofstock.setTag(null);
        this.rrPricecard = (RelativeLayout) bindings[0];
        this.rrPricecard.setTag(null);
        this.rrRelatedproductsBottom = (RelativeLayout) bindings[9];
        this.rrSale = (RelativeLayout) bindings[6];
        this.rrSale.setTag(null);
        this.textView = (TextView) bindings[15];
        this.tvAttr = (TextView) bindings[8];
        this.tvAttr.setTag(null);
        this.tvSale = (TextView) bindings[14];
        this.tvShortDesc = (TextView) bindings[13];
        // Linking root and queuing the first bind means the card fills itself even before setItem
        // is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1 with 0x2. Because executeBindings tests both bits
            // together, the result is the same full refresh.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from any setter or change notification until executeBindings consumes
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.item is handled. Other ids return false, and a non-Product value for BR.item
        // fails the cast.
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
     * The listener is moved to the new product before the field changes, so later notifications
     * from the old product no longer mark this binding dirty. A null product is accepted and
     * blanks the card on the next pass.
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
        switch (localFieldId) {
            case 0 :
                return onChangeItem((Product) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(Product object, int fieldId) {
        // Field id 0 is the only notification that marks the item dirty. Any other field id
        // returns false and no rebind follows.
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
            // Taking and clearing the flags in one locked step keeps a concurrent setItem for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemInStock = false;
        float itemAverageRatingfloat = 0.0f;
        java.lang.String itemAverageRating = null;
        int itemSalePriceViewGONEViewVISIBLE = 0;

        Product item = mItem;
        java.lang.String itemFeaturedSrc = null;
        java.lang.String itemSalePrice = null;
        int itemInStockViewGONEViewVISIBLE = 0;


        boolean itemSalePriceNull = false;
        // Unlike the grid binding, this one has no full-refresh-only work, so 0x1 and 0x2 lead to
        // identical updates. The branch bits set below affect only the local copy.
        if ((dirtyFlags & 0x3L) != 0) {

                updateRegistration(0, item);
                // A null item leaves in_stock false, which shows the out-of-stock badge. The null
                // rating and sale price leave the rating at 0 and hide both the sale badge and the
                // regular price.
                if (item != null) {
                    // read item.in_stock
                    itemInStock = item.in_stock;
                    // read item.average_rating
                    itemAverageRating = item.average_rating;
                    // read item.featured_src
                    itemFeaturedSrc = item.featured_src;
                    // read item.sale_price
                    itemSalePrice = item.sale_price;
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemInStock) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read item.in_stock ? View.GONE : View.VISIBLE
                itemInStockViewGONEViewVISIBLE = itemInStock ? View.GONE : View.VISIBLE;

                // read Float.parseFloat(item.average_rating), 0 while the rating is missing or empty
                if (itemAverageRating != null && !itemAverageRating.isEmpty()) {
                    // A rating string such as "4.50" becomes 4.5f. A null or empty rating skips
                    // parsing and keeps 0.0f.
                    itemAverageRatingfloat = Float.parseFloat(itemAverageRating);
                }

                // read item.sale_price == null
                itemSalePriceNull = (itemSalePrice) == (null);
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemSalePriceNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read item.sale_price == null ? View.GONE : View.VISIBLE
                    itemSalePriceViewGONEViewVISIBLE = itemSalePriceNull ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            Utils.loadImage(this.itemImage, itemFeaturedSrc);
            this.itemRating.setRating(itemAverageRatingfloat);
            // Regular price and sale badge share one visibility: both show when sale_price is
            // non-null, for example "3.99", and both hide when it is null.
            this.itemRegularprice.setVisibility(itemSalePriceViewGONEViewVISIBLE);
            // The wishlist toggle, share icon, card click and attribute text are handed the
            // current item on every pass. These helpers therefore always see the latest product,
            // null included.
            ProductListViewModel.toggle(this.itemWish, item);
            ProductListViewModel.shareProduct(this.ivShare, item);
            this.rrOutofstock.setVisibility(itemInStockViewGONEViewVISIBLE);
            ProductListFragment.itemClick(this.rrPricecard, item);
            this.rrSale.setVisibility(itemSalePriceViewGONEViewVISIBLE);
            ProductListViewModel.listAttr(this.tvAttr, item);
        }
    }

    public static BindItemProductGroceryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default-component overloads forward to the versions taking a DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BindItemProductGroceryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, attaching to root only when attachToRoot is true.
        return (BindItemProductGroceryBinding) DataBindingUtil.inflate(inflater, R.layout.bind_item_product_grocery,
                root, attachToRoot, bindingComponent);
    }

    public static BindItemProductGroceryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BindItemProductGroceryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent and then calling bind keeps the root tag check in force.
        return bind(inflater.inflate(R.layout.bind_item_product_grocery, null, false), bindingComponent);
    }

    public static BindItemProductGroceryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BindItemProductGroceryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag before the constructor casts
        // its children.
        if (!"layout/bind_item_product_grocery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BindItemProductGroceryBinding(bindingComponent, view);
    }
}

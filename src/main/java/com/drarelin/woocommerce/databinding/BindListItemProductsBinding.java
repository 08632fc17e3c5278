/*
 * Binds one Product to a product list row: the constructor maps the inflated layout's views, and
 * each rebind copies the product's title, prices, rating, stock state and image into them. Two
 * dirty bits drive the work. Bit 0x1 is set when a new item is given or an observed property of it
 * changes. Bit 0x2 is set by a full invalidation, which also happens once at construction.
 * executeBindings reads the Settings flags only on the 0x2 pass, to show or hide the rating,
 * price, grocery-mode variation rows, specs and short description, while the per-item text is
 * rewritten whenever either bit is set.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.Fragments.ProductListFragment;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.ProductListViewModel;

public class BindListItemProductsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that no expression writes to onto slots 13–20 of the bindings
     * array, so mapBindings can hand them back as public fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rr_relatedproducts_bottom, 13);
        sViewsWithIds.put(R.id.btnMore, 14);
        sViewsWithIds.put(R.id.tv_sale, 15);
        sViewsWithIds.put(R.id.textView, 16);
        sViewsWithIds.put(R.id.qua_minus, 17);
        sViewsWithIds.put(R.id.qua_tv, 18);
        sViewsWithIds.put(R.id.qua_plus, 19);
        sViewsWithIds.put(R.id.addTocart, 20);
    }

    // views
    public final ImageView addTocart;
    public final ImageButton btnMore;
    public final ImageView itemImage;
    public final TextView itemPrice;
    public final RatingBar itemRating;
    public final TextView itemRatingcount;
    public final TextView itemRegularprice;
    public final TextView itemTitle;
    public final LinearLayout linearVariation;
    public final ImageView quaMinus;
    public final ImageView quaPlus;
    public final TextView quaTv;
    public final RelativeLayout rrOutofstock;
    public final RelativeLayout rrPricecard;
    public final RelativeLayout rrRelatedproductsBottom;
    public final RelativeLayout rrSale;
    public final TextView textView;
    public final TextView tvAttr;
    public final TextView tvSale;
    public final TextView tvShortDesc;
    // variables
    private Product mItem;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call narrows it to 0x2 before
     * any binding runs; bit 0x1 means the item changed and 0x2 means rebind everything.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final LinearLayout linearVariationContainer;

    public BindListItemProductsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, slot 0, which setItem and executeBindings
        // register the product into.
        super(bindingComponent, root, 1);
        // Returns 21 slots, and each cast below depends on its index matching the layout; a view
        // moved or retyped there throws ClassCastException here.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.addTocart = (ImageView) bindings[20];
        this.btnMore = (ImageButton) bindings[14];
        this.itemImage = (ImageView) bindings[1];
        // Clearing the tags on bound views removes the binding markers the layout carried;
        // setRootTag then ties the root back to this binding.
        this.itemImage.setTag(null);
        this.itemPrice = (TextView) bindings[3];
        this.itemPrice.setTag(null);
        this.itemRating = (RatingBar) bindings[4];
        this.itemRating.setTag(null);
        this.itemRatingcount = (TextView) bindings[7];
        this.itemRatingcount.setTag(null);
        this.itemRegularprice = (TextView) bindings[6];
        this.itemRegularprice.setTag(null);
        this.itemTitle = (TextView) bindings[2];
        this.itemTitle.setTag(null);
        this.linearVariation = (LinearLayout) bindings[5];
        this.linearVariation.setTag(null);
        this.linearVariationContainer = (LinearLayout) bindings[12];
        this.linearVariationContainer.setTag(null);
        this.quaMinus = (ImageView) bindings[17];
        this.quaPlus = (ImageView) bindings[19];
        this.quaTv = (TextView) bindings[18];
        this.rrOutofstock = (RelativeLayout) bindings[10];
        this.rrOutofstock.setTag(null);
        this.rrPricecard = (RelativeLayout) bindings[0];
        this.rrPricecard.setTag(null);
        this.rrRelatedproductsBottom = (RelativeLayout) bindings[13];
        this.rrSale = (RelativeLayout) bindings[9];
        this.rrSale.setTag(null);
        this.textView = (TextView) bindings[16];
        this.tvAttr = (TextView) bindings[11];
        this.tvAttr.setTag(null);
        this.tvSale = (TextView) bindings[15];
        this.tvShortDesc = (TextView) bindings[8];
        this.tvShortDesc.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the Settings-driven visibilities are applied even
        // before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; 0x2 alone still reaches every branch in
            // executeBindings, since each item check tests 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        switch (variableId) {
            case BR.item:
                setItem((Product) variable);
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(Product Item) {
        // Moves the observation in slot 0 to the new product so its later property changes reach
        // onFieldChange; passing null drops the observation.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Only marks the item bit; the view writes happen later in executeBindings, not in this
        // call.
        super.requestRebind();
    }

    public Product getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeItem((Product) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(Product Item, int fieldId) {
        switch (fieldId) {
            // any property of the item changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any field id other than 0 leaves the flags untouched and schedules nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setItem arriving during the
            // pass sets 0x1 again and gets its own rebind instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String regularPriceItem = null;
        boolean inStockItem = false;
        String titleItem = null;
        int groceryModeViewVisibility = 0;
        float averageRatingItemFloat = 0f;
        int ratingCountItemInt = 0;
        Spanned regularPriceItemHtmlFromHtml = null;
        int regularPriceVisibility = 0;
        String shortDescriptionItem = null;
        int ratingsVisibility = 0;
        Boolean displayPrice = null;
        String averageRatingItem = null;
        int shortDescriptionVisibility = 0;
        Spanned priceItemHtmlFromHtml = null;
        int priceVisibility = 0;
        String priceItem = null;
        int salePriceVisibility = 0;
        String ratingCountItemString = null;
        // Read once, so the whole pass works on one product even if setItem runs meanwhile.
        Product item = mItem;
        String featuredSrcItem = null;
        int productSpecsVisibility = 0;
        int outOfStockVisibility = 0;
        Spanned shortDescriptionItemHtmlFromHtml = null;
        String salePriceItem = null;

        // Settings are read only on a full invalidation; a Settings flag changed later has no
        // effect on this row until invalidateAll runs.
        if ((dirtyFlags & 0x2L) != 0) {
            Boolean ratingsOn = Settings.DISPLAY_RATINGS;
            Boolean groceryMode = Settings.GROCERY_MODE;
            Boolean productSpecsInList = Settings.DISPLAY_PRODUCT_SPECS_IN_LIST;
            Boolean shortDescInList = Settings.DISPLAY_SHORT_DESC_IN_LIST;
            if ((dirtyFlags & 0x2L) != 0) {
                if (ratingsOn) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x2L) != 0) {
                if (groceryMode) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x2L) != 0) {
                if (productSpecsInList) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x2L) != 0) {
                if (shortDescInList) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if (ratingsOn != null) {
                ratingsVisibility = ratingsOn ? View.VISIBLE : View.GONE;
            }
            if (groceryMode != null) {
                groceryModeViewVisibility = groceryMode ? View.VISIBLE : View.GONE;
            }
            if (productSpecsInList != null) {
                productSpecsVisibility = productSpecsInList ? View.VISIBLE : View.GONE;
            }
            if (shortDescInList != null) {
                shortDescriptionVisibility = shortDescInList ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // DISPLAY_PRICE is read on both item and full passes because it gates the regular
            // price, which also depends on the item's sale price.
            displayPrice = Settings.DISPLAY_PRICE;
            // Re-registers the current item, keeping the observer on the same product that is
            // being displayed.
            updateRegistration(0, item);
            if ((dirtyFlags & 0x3L) != 0) {
                if (displayPrice) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x2L) != 0) {
                if (displayPrice) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Price visibility is only computed on a full pass; on an item-only pass
            // priceVisibility stays 0 but is not applied, since its setter runs under 0x2 alone.
            if ((dirtyFlags & 0x2L) != 0 && displayPrice != null) {
                priceVisibility = displayPrice ? View.VISIBLE : View.GONE;
            }
            // With a null item every field keeps its default: null texts, rating count 0 and
            // in_stock false, so the out-of-stock banner shows.
            if (item != null) {
                regularPriceItem = item.regular_price;
                inStockItem = item.in_stock;
                titleItem = item.title;
                ratingCountItemInt = item.rating_count;
                shortDescriptionItem = item.short_description;
                averageRatingItem = item.average_rating;
                priceItem = item.price;
                featuredSrcItem = item.featured_src;
                salePriceItem = item.sale_price;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (inStockItem) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            regularPriceItemHtmlFromHtml = Html.fromHtml(regularPriceItem);
            // Inverted: in_stock true hides the out-of-stock banner, and false shows it.
            outOfStockVisibility = inStockItem ? View.GONE : View.VISIBLE;
            // Formats the count into the bindRating string resource; for example, rating_count 12
            // is passed as Integer 12 to the format.
            ratingCountItemString = getRoot().getResources()
                    .getString(R.string.bindRating, Integer.valueOf(ratingCountItemInt));
            shortDescriptionItemHtmlFromHtml = Html.fromHtml(shortDescriptionItem);
            // 0 while the rating is missing or empty
            if (averageRatingItem != null && !averageRatingItem.isEmpty()) {
                // A non-numeric rating string makes parseFloat throw NumberFormatException, which
                // aborts the pass.
                averageRatingItemFloat = Float.parseFloat(averageRatingItem);
            }
            priceItemHtmlFromHtml = Html.fromHtml(priceItem);
            boolean salePriceItemNull = salePriceItem == null;
            if ((dirtyFlags & 0x23L) != 0) {
                if (salePriceItemNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // the sale badge and regular price only show when there is a sale price
            salePriceVisibility = salePriceItemNull ? View.GONE : View.VISIBLE;
        }
        // For example, DISPLAY_PRICE true with sale_price "5" gives VISIBLE, and with sale_price
        // null gives GONE; DISPLAY_PRICE false gives GONE either way.
        if ((dirtyFlags & 0x3L) != 0 && displayPrice != null) {
            regularPriceVisibility = displayPrice ? salePriceVisibility : View.GONE;
        }

        // Item-dependent writes run for either bit, so a full invalidation also refreshes the
        // text, image and click handling.
        if ((dirtyFlags & 0x3L) != 0) {
            Utils.loadImage(this.itemImage, featuredSrcItem);
            this.itemPrice.setText(priceItemHtmlFromHtml);
            this.itemRating.setRating(averageRatingItemFloat);
            this.itemRatingcount.setText(ratingCountItemString);
            this.itemRegularprice.setText(regularPriceItemHtmlFromHtml);
            this.itemRegularprice.setVisibility(regularPriceVisibility);
            this.itemTitle.setText(titleItem);
            this.rrOutofstock.setVisibility(outOfStockVisibility);
            // The card and the current item, possibly null, are handed to
            // ProductListFragment.itemClick on every item pass, so it always receives the product
            // now shown.
            ProductListFragment.itemClick(this.rrPricecard, item);
            this.rrSale.setVisibility(salePriceVisibility);
            ProductListViewModel.listAttr(this.tvAttr, item);
            this.tvShortDesc.setText(shortDescriptionItemHtmlFromHtml);
        }
        // Settings-derived visibilities are applied only here, on full passes, matching when they
        // were computed above.
        if ((dirtyFlags & 0x2L) != 0) {
            this.itemPrice.setVisibility(priceVisibility);
            this.itemRating.setVisibility(ratingsVisibility);
            Utils.strike(this.itemRegularprice, "NULL");
            // The variation row and its container share one visibility, both driven by
            // GROCERY_MODE.
            this.linearVariation.setVisibility(groceryModeViewVisibility);
            this.linearVariationContainer.setVisibility(groceryModeViewVisibility);
            this.tvAttr.setVisibility(productSpecsVisibility);
            this.tvShortDesc.setVisibility(shortDescriptionVisibility);
        }
    }

    /**
     * Inflates with the default DataBindingComponent; attachToRoot decides whether the row is
     * added to root.
     */
    public static BindListItemProductsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static BindListItemProductsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BindListItemProductsBinding>inflate(inflater, com.drarelin.woocommerce.R.layout.bind_list_item_products, root, attachToRoot, bindingComponent);
    }
    public static BindListItemProductsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static BindListItemProductsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the layout tag check runs.
        return bind(inflater.inflate(com.drarelin.woocommerce.R.layout.bind_list_item_products, null, false), bindingComponent);
    }
    public static BindListItemProductsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static BindListItemProductsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must name this exact layout; a view from another layout, or one with no
        // tag, throws before any field is mapped.
        if (!"layout/bind_list_item_products_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BindListItemProductsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

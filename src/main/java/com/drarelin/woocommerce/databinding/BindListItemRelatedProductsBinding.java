/*
 * Binds one related product to a small card: the constructor maps the layout's views, and each
 * rebind writes the title, price, regular price, sale badge, stock banner and image, then hands
 * the root and item to ActionMethods.doActionClickR. As in the product row, bit 0x1 marks a new
 * item, and bit 0x2 marks a full invalidation that also runs at construction. Unlike the product
 * row, the item is not observed: onFieldChange ignores everything, so edits inside a
 * RelatedProduct show only after setItem is called again. Whether prices show comes from
 * Utils.isDisplayPrice rather than a Settings field.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.ActionMethods;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;

public class BindListItemRelatedProductsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resolves textView and tvSale by resource id into slots 7 and 8; no expression writes to
     * them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.tv_sale, 8);
    }

    // views
    public final ImageView relatedproductsItemImage;
    public final TextView relatedproductsItemPrice;
    public final TextView relatedproductsItemRegularprice;
    public final TextView relatedproductsItemTitle;
    public final RelativeLayout rrOutofstock;
    public final RelativeLayout rrSale;
    public final TextView textView;
    public final TextView tvSale;
    // variables
    private Product.RelatedProduct mItem;
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final RelativeLayout rootLayout;

    public BindListItemRelatedProductsBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why setItem registers nothing.
        super(bindingComponent, root, 0);
        // Nine slots; indices 0–6 are the views the bindings write to, and each must match its
        // layout type for these casts.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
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
        this.textView = (TextView) bindings[7];
        this.tvSale = (TextView) bindings[8];
        setRootTag(root);
        // The first full pass runs even with no item set, leaving the card in its null-item state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 0x2 only; every item branch below tests 0x3, so this bit alone refreshes all
            // views.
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
                setItem((Product.RelatedProduct) variable);
                return true;

            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(Product.RelatedProduct Item) {
        // Only stores the item and marks bit 0x1; the views update on the next executeBindings.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public Product.RelatedProduct getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no field is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a setItem during the pass
            // schedules another rebind rather than being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String regularPriceItem = null;
        boolean displayPrice = false;
        Boolean inStockItem = null;
        int regularPriceVisibility = 0;
        String titleItem = null;
        Spanned regularPriceItemHtmlFromHtml = null;
        Spanned priceItemHtmlFromHtml = null;
        String priceItem = null;
        int priceVisibility = 0;
        int salePriceVisibility = 0;
        Product.RelatedProduct item = mItem;
        String featuredSrcItem = null;
        int outOfStockVisibility = 0;
        String salePriceItem = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Read on item passes too, since the regular price visibility depends on it together
            // with the item's sale price.
            displayPrice = Utils.isDisplayPrice();
            if ((dirtyFlags & 0x3L) != 0) {
                if (displayPrice) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x2L) != 0) {
                if (displayPrice) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Price visibility is computed, and later applied, only on full passes.
            if ((dirtyFlags & 0x2L) != 0) {
                priceVisibility = displayPrice ? View.VISIBLE : View.GONE;
            }
            // A null item leaves the texts and image URL null and in_stock null.
            if (item != null) {
                regularPriceItem = item.regular_price;
                inStockItem = item.in_stock;
                titleItem = item.title;
                priceItem = item.price;
                featuredSrcItem = item.featured_src;
                salePriceItem = item.sale_price;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (inStockItem != null && inStockItem) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            regularPriceItemHtmlFromHtml = Html.fromHtml(regularPriceItem);
            priceItemHtmlFromHtml = Html.fromHtml(priceItem);
            boolean salePriceItemNull = salePriceItem == null;
            if ((dirtyFlags & 0xbL) != 0) {
                if (salePriceItemNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // in_stock is a Boolean here; null leaves outOfStockVisibility at 0, which is
            // View.VISIBLE, so an unknown stock state shows the banner just as false does.
            if (inStockItem != null) {
                outOfStockVisibility = inStockItem ? View.GONE : View.VISIBLE;
            }
            // the sale badge and regular price only show when there is a sale price
            salePriceVisibility = salePriceItemNull ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Regular price follows the sale badge only while prices are displayed; for example,
            // isDisplayPrice true with sale_price null gives GONE, a non-null sale_price gives
            // VISIBLE, and isDisplayPrice false always gives GONE.
            regularPriceVisibility = displayPrice ? salePriceVisibility : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The root and the current item, possibly null, go to ActionMethods.doActionClickR on
            // each item pass.
            ActionMethods.doActionClickR(this.rootLayout, item);
            Utils.loadImage(this.relatedproductsItemImage, featuredSrcItem);
            this.relatedproductsItemPrice.setText(priceItemHtmlFromHtml);
            this.relatedproductsItemRegularprice.setText(regularPriceItemHtmlFromHtml);
            this.relatedproductsItemRegularprice.setVisibility(regularPriceVisibility);
            this.relatedproductsItemTitle.setText(titleItem);
            this.rrOutofstock.setVisibility(outOfStockVisibility);
            this.rrSale.setVisibility(salePriceVisibility);
        }
        // Applied only on full passes; an item-only pass keeps the price visibility and strike set
        // earlier.
        if ((dirtyFlags & 0x2L) != 0) {
            this.relatedproductsItemPrice.setVisibility(priceVisibility);
            Utils.strike(this.relatedproductsItemRegularprice, "NULL");
        }
    }

    public static BindListItemRelatedProductsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static BindListItemRelatedProductsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BindListItemRelatedProductsBinding>inflate(inflater, com.drarelin.woocommerce.R.layout.bind_list_item_related_products, root, attachToRoot, bindingComponent);
    }
    public static BindListItemRelatedProductsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static BindListItemRelatedProductsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent and sent through bind, so the layout tag is checked.
        return bind(inflater.inflate(com.drarelin.woocommerce.R.layout.bind_list_item_related_products, null, false), bindingComponent);
    }
    public static BindListItemRelatedProductsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static BindListItemRelatedProductsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose root tag is not this layout's marker throws RuntimeException with the tag
        // found.
        if (!"layout/bind_list_item_related_products_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BindListItemRelatedProductsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

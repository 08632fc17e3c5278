/*
 * Binds one WidgetItem.ListI carousel entry to a product card. The card shows an image, a title, a
 * price, a regular price, a sale badge and an out-of-stock badge, and a click action is attached
 * to the root. Every displayed value is read from the entry's Values object, which is observed
 * through slot 0, so updates to it rebind the card without a new setItem call. Whether prices are
 * shown depends on Utils.isDisplayPrice(), which is called again on each pass that has any of the
 * three dirty bits set. Two views, textView and tvSale, are located by id but never receive data.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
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

public class WidgetCarouselItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView relatedproductsItemImage;
    @NonNull
    public final TextView relatedproductsItemPrice;
    @NonNull
    public final TextView relatedproductsItemRegularprice;
    @NonNull
    public final TextView relatedproductsItemTitle;
    @NonNull
    public final RelativeLayout rrOutofstock;
    @NonNull
    public final RelativeLayout rrSale;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView tvSale;
    @NonNull
    private final RelativeLayout mboundView0;
    private WidgetItem.ListI mItem;
    /**
     * Bit 1 marks a change in the observed Values, bit 2 a new list entry and bit 4 a full
     * refresh. Any other bits appear only on the local copy made in executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // Puts textView at binding index 7 and tv_sale at index 8, after the seven tagged views at
        // indexes 0 to 6.
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.tv_sale, 8);
    }

    public WidgetCarouselItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Nine binding slots: the seven tagged views plus the two views located by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.item:
                this.setItem((WidgetItem.ListI) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable WidgetItem.ListI ListItem) {
        // Replacing the entry sets bit 2, which refreshes the card content and the click action
        // but not the price visibility.
        this.mItem = ListItem;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        super.requestRebind();
    }

    @Nullable
    public WidgetItem.ListI getItem() {
        return this.mItem;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeValueItem((WidgetItem.Values) object, fieldId);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Field id 0 sets bit 1, so the card text and badges are recomputed from the same entry. Any
     * other id is ignored.
     */
    private boolean onChangeValueItem(WidgetItem.Values ValueItem, int fieldId) {
        switch (fieldId) {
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean isDisplayPrice = false;
        boolean salePriceNull = false;
        String featuredSrc = null;
        Spanned spannedRegularPrice = null;
        int regularPriceVisibility = 0;
        int saleVisibility = 0;
        int priceVisibility = 0;
        Spanned spannedPrice = null;
        String title = null;
        String salePrice = null;
        int outOfStockVisibility = 0;
        WidgetItem.ListI listItem = this.mItem;
        String price = null;
        boolean inStock = false;
        WidgetItem.Values valueItem = null;
        String regularPrice = null;
        if ((7L & dirtyFlags) != 0L) {
            // The display-price setting is queried on every pass that touches the card, so a
            // change to that setting takes effect only on the next such pass.
            isDisplayPrice = Utils.isDisplayPrice();
            if ((7L & dirtyFlags) != 0L) {
                if (isDisplayPrice) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            if ((4L & dirtyFlags) != 0L) {
                if (isDisplayPrice) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            // Price visibility is computed only on a full refresh. For example, setItem gives
            // flags 2, and 4 & 2 is 0, so the price keeps whatever visibility it had before.
            if ((4L & dirtyFlags) != 0L) {
                if (isDisplayPrice) {
                    priceVisibility = View.VISIBLE;
                } else {
                    priceVisibility = View.GONE;
                }
            }

            if (listItem != null) {
                valueItem = listItem.value;
            }

            // Runs even for a null valueItem, so the listener on the previous Values is dropped.
            this.updateRegistration(0, valueItem);
            // With no entry or no Values, every field keeps its default: null strings and inStock
            // false.
            if (valueItem != null) {
                featuredSrc = valueItem.featured_src;
                title = valueItem.title;
                salePrice = valueItem.sale_price;
                price = valueItem.price;
                inStock = valueItem.in_stock;
                regularPrice = valueItem.regular_price;
            }

            if ((7L & dirtyFlags) != 0L) {
                if (inStock) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }

            // A null sale_price is the only test for a sale; an empty string still counts as a
            // sale.
            salePriceNull = salePrice == null;
            spannedPrice = Html.fromHtml(price);
            // The out-of-stock badge is hidden whenever the item is in stock.
            outOfStockVisibility = inStock ? View.GONE : View.VISIBLE;
            spannedRegularPrice = Html.fromHtml(regularPrice);
            if ((23L & dirtyFlags) != 0L) {
                if (salePriceNull) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // The sale badge is GONE when sale_price is null and VISIBLE otherwise.
            saleVisibility = salePriceNull ? View.GONE : View.VISIBLE;
        }

        if ((7L & dirtyFlags) != 0L) {
            // The regular price shows only when prices are displayed and a sale price exists. For
            // example, with display on and a sale price set, it becomes VISIBLE; with either
            // condition false, it becomes GONE.
            regularPriceVisibility = isDisplayPrice ? saleVisibility : View.GONE;
        }

        // 6 is 2|4, so the click action is rebound for a new entry or a full refresh. A change
        // inside Values (bit 1) keeps the same listItem, so no rebind is needed.
        if ((6L & dirtyFlags) != 0L) {
            ActionMethods.doActionClick(this.mboundView0, listItem);
        }

        if ((7L & dirtyFlags) != 0L) {
            // featuredSrc may be null here when the entry or its Values is missing, and it is
            // passed to loadImage as is.
            Utils.loadImage(this.relatedproductsItemImage, featuredSrc);
            this.relatedproductsItemPrice.setText(spannedPrice);
            this.relatedproductsItemRegularprice.setText(spannedRegularPrice);
            this.relatedproductsItemRegularprice.setVisibility(regularPriceVisibility);
            this.relatedproductsItemTitle.setText(title);
            this.rrOutofstock.setVisibility(outOfStockVisibility);
            this.rrSale.setVisibility(saleVisibility);
        }

        if ((4L & dirtyFlags) != 0L) {
            // This is the only place the price's visibility is set, so it tracks the display
            // setting only as of the last full refresh.
            this.relatedproductsItemPrice.setVisibility(priceVisibility);
            Utils.strike(this.relatedproductsItemRegularprice, "NULL");
        }

    }

    @NonNull
    public static WidgetCarouselItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetCarouselItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WidgetCarouselItemBinding) DataBindingUtil.inflate(inflater, R.layout.widget_carousel_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WidgetCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetCarouselItemBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_carousel_item, null, false), bindingComponent);
    }

    @NonNull
    public static WidgetCarouselItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WidgetCarouselItemBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's root tag is rejected with an exception that
        // reports the tag it actually has.
        if (!"layout/widget_carousel_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new WidgetCarouselItemBinding(bindingComponent, view);
        }
    }
}

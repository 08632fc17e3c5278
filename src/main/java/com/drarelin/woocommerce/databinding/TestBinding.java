/*
 * Binds one product-detail layout to a Product and a ProductCarouselModel. It shows the price, a
 * regular price that appears only beside a sale price, the seller name, the review count, a
 * description loaded into a web view, and a horizontal list of related products, and it shows or
 * hides whole cards according to static Settings switches. Setters and field-change callbacks only
 * set bits in the shared mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits and updates only the view groups tied to them. Instances come from the inflate or
 * bind factories, and the constructor maps the views, then invalidates everything so the first
 * pass applies all settings.
 */
package com.drarelin.woocommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.R;

/**
 * Exposes the layout's views as public final fields and keeps the two bound variables private.
 * Every read of those variables for display happens inside executeBindings.
 */
public class TestBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no include slots to
     * resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the array that mapBindings returns. Slots 13 to 30 come from
     * this table, and slots 0 to 12 are located by mapBindings without it, each having its tag
     * cleared in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_scroller, 13);
        sViewsWithIds.put(R.id.rr_main, 14);
        sViewsWithIds.put(R.id.tv_productName, 15);
        sViewsWithIds.put(R.id.tb_wish, 16);
        sViewsWithIds.put(R.id.et_nyp, 17);
        sViewsWithIds.put(R.id.rr_variations, 18);
        sViewsWithIds.put(R.id.ll_variations, 19);
        sViewsWithIds.put(R.id.btn_buynow, 20);
        sViewsWithIds.put(R.id.btn_addtocart, 21);
        sViewsWithIds.put(R.id.btn_outofstock, 22);
        sViewsWithIds.put(R.id.rb_rating, 23);
        sViewsWithIds.put(R.id.tv_desctitle, 24);
        sViewsWithIds.put(R.id.tv_spectitle, 25);
        sViewsWithIds.put(R.id.ll_speccontainer, 26);
        sViewsWithIds.put(R.id.tv_relatedproductstitle, 27);
        sViewsWithIds.put(R.id.toolbar, 28);
        sViewsWithIds.put(R.id.rr_loading, 29);
        sViewsWithIds.put(R.id.loading_spinner, 30);
    }
    // views
    public final android.widget.Button btnAddtocart;
    public final android.widget.Button btnBuynow;
    public final android.widget.Button btnOutofstock;
    public final android.widget.EditText etNyp;
    public final android.support.v4.view.ViewPager imageScroller;
    public final android.widget.LinearLayout llSpeccontainer;
    public final android.widget.LinearLayout llVariations;
    public final com.drarelin.woocommerce.View.progress.CircularProgressBar loadingSpinner;
    // variables
    private com.drarelin.woocommerce.ViewModels.ProductCarouselModel mViewModel;
    /**
     * Product on screen. It is also held in listener slot 1, so a change inside it sets bit 0x2
     * just as setProduct does.
     */
    private com.drarelin.api.models.Product mProduct;

    /**
     * Root view at slot 0, which setRootTag later marks with this binding.
     */
    public final android.support.design.widget.CoordinatorLayout mainContent;
    public final io.techery.properratingbar.ProperRatingBar rbRating;
    public final android.widget.RelativeLayout rrButtons;
    public final android.widget.RelativeLayout rrDesccard;
    public final android.widget.RelativeLayout rrLoading;
    public final android.widget.RelativeLayout rrMain;
    public final android.widget.RelativeLayout rrPrice;
    public final android.widget.RelativeLayout rrRatings;
    public final android.widget.RelativeLayout rrRelatedproducts;
    public final android.widget.RelativeLayout rrSpeccard;
    public final android.widget.RelativeLayout rrVariations;
    /**
     * Gets its layout manager and adapter only in executeBindings, never in the constructor.
     */
    public final android.support.v7.widget.RecyclerView rvRelatedProducts;
    public final android.widget.ToggleButton tbWish;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView tvDesctitle;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvProductName;
    public final android.widget.TextView tvRegularPrice;
    public final android.widget.TextView tvRelatedproductstitle;
    public final android.widget.TextView tvReviewcount;
    public final android.widget.TextView tvSellerName;
    public final android.widget.TextView tvSpectitle;
    /**
     * Receives the chosen description through ItemDetailActivity.setDesc.
     */
    public final android.webkit.WebView webView2;
    // dirty flag

    private long mDirtyFlags = -1L;

    /**
     * Assumes the layout has 31 binding slots and casts each slot to the view type the layout
     * holds there. A changed layout must change these indices together with sViewsWithIds.
     */
    public TestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two listener slots: 0 for viewModel.items and 1 for the product.
        super(bindingComponent, root, 2);
        // Walks the inflated tree once and fills all 31 slots, so each field below is a plain
        // array read.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.btnAddtocart = (android.widget.Button) bindings[21];
        this.btnBuynow = (android.widget.Button) bindings[20];
        this.btnOutofstock = (android.widget.Button) bindings[22];
        this.etNyp = (android.widget.EditText) bindings[17];
        this.imageScroller = (android.support.v4.view.ViewPager) bindings[13];
        this.llSpeccontainer = (android.widget.LinearLayout) bindings[26];
        this.llVariations = (android.widget.LinearLayout) bindings[19];
        this.loadingSpinner = (com.drarelin.woocommerce.View.progress.CircularProgressBar) bindings[30];
        this.mainContent = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the tag that was used to locate this view, so it does not remain on the view
        // after mapping.
        this.mainContent.setTag(null);
        this.rbRating = (io.techery.properratingbar.ProperRatingBar) bindings[23];
        this.rrButtons = (android.widget.RelativeLayout) bindings[5];
        this.rrButtons.setTag(null);
        this.rrDesccard = (android.widget.RelativeLayout) bindings[8];
        this.rrDesccard.setTag(null);
        this.rrLoading = (android.widget.RelativeLayout) bindings[29];
        this.rrMain = (android.widget.RelativeLayout) bindings[14];
        this.rrPrice = (android.widget.RelativeLayout) bindings[1];
        this.rrPrice.setTag(null);
        this.rrRatings = (android.widget.RelativeLayout) bindings[6];
        this.rrRatings.setTag(null);
        this.rrRelatedproducts = (android.widget.RelativeLayout) bindings[11];
        this.rrRelatedproducts.setTag(null);
        this.rrSpeccard = (android.widget.RelativeLayout) bindings[10];
        this.rrSpeccard.setTag(null);
        this.rrVariations = (android.widget.RelativeLayout) bindings[18];
        this.rvRelatedProducts = (android.support.v7.widget.RecyclerView) bindings[12];
        this.rvRelatedProducts.setTag(null);
        this.tbWish = (android.widget.ToggleButton) bindings[16];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[28];
        this.tvDesctitle = (android.widget.TextView) bindings[24];
        this.tvPrice = (android.widget.TextView) bindings[2];
        this.tvPrice.setTag(null);
        this.tvProductName = (android.widget.TextView) bindings[15];
        this.tvRegularPrice = (android.widget.TextView) bindings[3];
        this.tvRegularPrice.setTag(null);
        this.tvRelatedproductstitle = (android.widget.TextView) bindings[27];
        this.tvReviewcount = (android.widget.TextView) bindings[7];
        this.tvReviewcount.setTag(null);
        this.tvSellerName = (android.widget.TextView) bindings[4];
        this.tvSellerName.setTag(null);
        this.tvSpectitle = (android.widget.TextView) bindings[25];
        this.webView2 = (android.webkit.WebView) bindings[9];
        this.webView2.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Starts with bit 0x8 so the first pass applies every settings switch and all texts even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing them, which also discards the initial -1. 0x8 alone
        // is enough because each guard mask used later (0x8, 0xa, 0xd) contains it.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter, field change or invalidateAll until executeBindings clears the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic BR id to its typed setter. An id this layout lacks returns false and
     * changes nothing, while a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel :
                setViewModel((com.drarelin.woocommerce.ViewModels.ProductCarouselModel) variable);
                break;
            case BR.product :
                setProduct((com.drarelin.api.models.Product) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x4, which drives only the 0xd group: re-reading items and the item view and
     * resetting the adapter. The view model itself is not observed, only its items list.
     */
    public void setViewModel(com.drarelin.woocommerce.ViewModels.ProductCarouselModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public com.drarelin.woocommerce.ViewModels.ProductCarouselModel getViewModel() {
        return mViewModel;
    }
    public void setProduct(com.drarelin.api.models.Product Product) {
        // Points listener slot 1 at the new product before storing it, so changes inside this
        // product come back through onChangeProduct.
        updateRegistration(1, Product);
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.drarelin.api.models.Product getProduct() {
        return mProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for the related-products list,
        // 1 for the product.
        switch (localFieldId) {
            case 0 :
                return onChangeItemsViewMod((android.databinding.ObservableList<com.drarelin.api.models.Product.RelatedProduct>) object, fieldId);
            case 1 :
                return onChangeProduct((com.drarelin.api.models.Product) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemsViewMod(android.databinding.ObservableList<com.drarelin.api.models.Product.RelatedProduct> ItemsViewMod, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which lets the base class request a
        // rebind. Any other id is ignored.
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
    private boolean onChangeProduct(com.drarelin.api.models.Product Product, int fieldId) {
        // Uses the same bit as setProduct, so a change inside the product refreshes the same text
        // views as assigning a new one.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bits in mDirtyFlags: 0x1 means the items list changed, 0x2 the product was set or changed,
     * 0x4 the view model was set, and 0x8 a full rebind. Higher bits are only ever set on the
     * local copy during this pass, to record which branch a switch took.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change arriving during the pass then
        // sets fresh bits and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList<com.drarelin.api.models.Product.RelatedProduct> viewModelItems = null;
        java.lang.String productRegularPrice = null;
        java.lang.String currencyProductPrice = null;
        int relatedProductsVisibility = 0;
        java.lang.Boolean displayShortDesc = null;
        java.lang.String reviewCountText = null;
        java.lang.String productPrice = null;
        // Reads each variable once, so the whole pass works on one pair even if a setter runs
        // meanwhile.
        com.drarelin.woocommerce.ViewModels.ProductCarouselModel viewModel = mViewModel;
        java.lang.String productSellerName = null;
        java.lang.String shownDescription = null;
        int sellerNameVisibility = 0;
        int descriptionVisibility = 0;
        int ratingsVisibility = 0;
        me.tatarka.bindingcollectionadapter.ItemView viewModelRelatedProductsItemView = null;
        com.drarelin.api.models.Product product = mProduct;
        java.lang.String productSaleprice = null;
        java.lang.String productShortDescription = null;
        int priceVisibility = 0;
        java.lang.String productDescription = null;
        int regularPriceVisibility = 0;
        java.lang.String currencyProductRegularPrice = null;
        int productRatingcount = 0;
        int specsVisibility = 0;
        int purchaseVisibility = 0;

        // Runs only on a full rebind. Changing a Settings switch later therefore does not reach
        // the views until invalidateAll runs again.
        if ((dirtyFlags & 0x8L) != 0) {
            // read the display switches from the settings
            java.lang.Boolean displayProductDescription = com.drarelin.woocommerce.Common.Settings.DISPLAY_PRODUCT_DESCRIPTION;
            java.lang.Boolean enablePurchase = com.drarelin.woocommerce.Common.Settings.ENABLE_PURCHASE;
            java.lang.Boolean displayRatings = com.drarelin.woocommerce.Common.Settings.DISPLAY_RATINGS;
            java.lang.Boolean displayPrice = com.drarelin.woocommerce.Common.Settings.DISPLAY_PRICE;
            java.lang.Boolean enableSellerName = com.drarelin.woocommerce.Common.Settings.ENABLE_SELLER_NAME;
            java.lang.Boolean displayProductRelated = com.drarelin.woocommerce.Common.Settings.DISPLAY_PRODUCT_RELATED;
            java.lang.Boolean displayProductSpecs = com.drarelin.woocommerce.Common.Settings.DISPLAY_PRODUCT_SPECS;

            // Each switch sets one bit of a pair on the local copy to record its branch; for
            // example, DISPLAY_PRODUCT_DESCRIPTION true sets 0x800 and false sets 0x400.
            if ((dirtyFlags & 0x8L) != 0) {
                if(displayProductDescription) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if(enablePurchase) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if(displayRatings) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if(displayPrice) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if(enableSellerName) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if(displayProductRelated) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if(displayProductSpecs) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

            // Maps each switch to VISIBLE or GONE, and GONE also frees the view's space in the
            // layout. A null switch keeps the default 0, which equals View.VISIBLE.
            if (displayProductDescription != null) {
                descriptionVisibility = ((displayProductDescription) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (enablePurchase != null) {
                purchaseVisibility = ((enablePurchase) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (displayRatings != null) {
                ratingsVisibility = ((displayRatings) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (displayPrice != null) {
                priceVisibility = ((displayPrice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (enableSellerName != null) {
                sellerNameVisibility = ((enableSellerName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (displayProductRelated != null) {
                relatedProductsVisibility = ((displayProductRelated) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (displayProductSpecs != null) {
                specsVisibility = ((displayProductSpecs) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Mask 0xa is 0x2 | 0x8. It runs after a product change or on a full rebind, but not for
        // changes that touch only the view model (0x1, 0x4).
        if ((dirtyFlags & 0xaL) != 0) {
            displayShortDesc = com.drarelin.woocommerce.Common.Settings.DISPLAY_SHORT_DESC;
            // Re-registers slot 1 with the product read at the start of the pass, so observation
            // follows mProduct.
            updateRegistration(1, product);

            // 0x80: short description is shown, 0x40: full description is shown
            if ((dirtyFlags & 0xaL) != 0) {
                if(displayShortDesc) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // With no product, every field keeps its default: null strings and a rating count of
            // 0.
            if (product != null) {
                // read product.regularPrice
                productRegularPrice = product.regular_price;
                // read product.price
                productPrice = product.price;
                // read product.sellerName
                productSellerName = product.seller_name;
                // read product.salePrice
                productSaleprice = product.sale_price;
                // read product.ratingCount
                productRatingcount = product.rating_count;
            }
            // StringBuilder appends a null String as the letters null. With no product, both price
            // texts therefore read as the currency text followed by null.
            currencyProductRegularPrice = new StringBuilder().append(com.drarelin.woocommerce.Common.Utils.getCurrency()).append(productRegularPrice).toString();
            currencyProductPrice = new StringBuilder().append(com.drarelin.woocommerce.Common.Utils.getCurrency()).append(productPrice).toString();
            // Only null counts as no sale. An empty sale_price string still makes the regular
            // price visible.
            boolean productSalepriceNull = ((productSaleprice) == (null));
            // Formats the bindReview string resource with rating_count as its one argument, which
            // is 0 when there is no product.
            reviewCountText = getRoot().getResources().getString(R.string.bindReview, productRatingcount);

            if ((dirtyFlags & 0xaL) != 0) {
                if(productSalepriceNull) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // the regular price is only shown next to a sale price
            regularPriceVisibility = ((productSalepriceNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0xd is 0x1 | 0x4 | 0x8. A list change, a new view model or a full rebind re-reads
        // the list and item view, and with no view model both stay null.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.relatedProductsItemView
                    viewModelRelatedProductsItemView = viewModel.relatedProductsItemView;
                }
                // Points listener slot 0 at the current items list, so its changes return through
                // onChangeItemsViewMod as bit 0x1.
                updateRegistration(0, viewModelItems);
        }
        // Reads only the description that DISPLAY_SHORT_DESC selected. The 0x80 and 0x40 bits
        // exist only on the local copy, so they can only have been set earlier in this same pass.
        if ((dirtyFlags & 0x80L) != 0 && product != null) {
                // read product.shortDescription
                productShortDescription = product.short_description;
        }
        if ((dirtyFlags & 0x40L) != 0 && product != null) {
                // read product.description
                productDescription = product.description;
        }
        // For example, with DISPLAY_SHORT_DESC true, bit 0x80 is set, short_description is read
        // and chosen here, and description stays null.
        if ((dirtyFlags & 0xaL) != 0 && displayShortDesc != null) {
                shownDescription = ((displayShortDesc) ? (productShortDescription) : (productDescription));
        }

        // Uses the same full-rebind gate as the settings block, so visibilities are applied only
        // on passes that computed them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rrButtons.setVisibility(purchaseVisibility);
            this.rrDesccard.setVisibility(descriptionVisibility);
            this.rrPrice.setVisibility(priceVisibility);
            this.rrRatings.setVisibility(ratingsVisibility);
            this.rrRelatedproducts.setVisibility(relatedProductsVisibility);
            this.rrSpeccard.setVisibility(specsVisibility);
            // A horizontal linear layout manager with reverseLayout true, so items are laid out
            // starting from the end of the row.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.rvRelatedProducts, me.tatarka.bindingcollectionadapter.LayoutManagers.linear(android.support.v7.widget.LinearLayoutManager.HORIZONTAL, true));
            // Called on each full rebind, not each time the product changes.
            com.drarelin.woocommerce.Common.Utils.strike(this.tvRegularPrice, "NULL");
            // The seller name's visibility follows its switch here, while its text is set in the
            // product group below, so the two update on different triggers.
            this.tvSellerName.setVisibility(sellerNameVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Passes the item view and list together. With no view model, both arguments are null.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setAdapter(this.rvRelatedProducts, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(viewModelRelatedProductsItemView), viewModelItems);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Guarded by the same 0xa mask that computed these values, so they never apply the
            // defaults of a skipped block.
            this.tvPrice.setText(currencyProductPrice);
            this.tvRegularPrice.setText(currencyProductRegularPrice);
            this.tvRegularPrice.setVisibility(regularPriceVisibility);
            this.tvReviewcount.setText(reviewCountText);
            this.tvSellerName.setText(productSellerName);
            // Passes the chosen description, or null when there is no product, to the activity's
            // static setDesc, together with the web view.
            com.drarelin.woocommerce.Activities.ItemDetailActivity.setDesc(this.webView2, shownDescription);
        }
    }

    /**
     * Uses the default component held by DataBindingUtil.
     */
    public static TestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent given, inflation goes through DataBindingUtil, so root and attachToRoot
        // act as they do in LayoutInflater.
        return android.databinding.DataBindingUtil.<TestBinding>inflate(inflater, R.layout.test, root, attachToRoot, bindingComponent);
    }
    public static TestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TestBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then checks
        // and binds it through bind.
        return bind(inflater.inflate(R.layout.test, null, false), bindingComponent);
    }
    public static TestBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TestBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/test_0 and rejects any other view, or one whose tag
        // was removed, before the constructor casts slots to view types.
        if (!"layout/test_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TestBinding(bindingComponent, view);
    }
}

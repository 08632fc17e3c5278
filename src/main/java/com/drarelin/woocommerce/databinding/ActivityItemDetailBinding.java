/*
 * Binds the product detail screen's views to a Product and a ProductCarouselModel through a bit
 * mask of dirty flags. The setters, observable-change callbacks and invalidateAll each OR in a bit
 * and request a rebind. executeBindings then takes and clears those bits under a lock and
 * refreshes only the views whose inputs changed. Display settings read from Settings and Utils are
 * applied only on a full invalidation (bit 0x8). Product data is applied when the product or that
 * full pass is dirty. The related-products list is rebound when the view model, its item list or
 * that full pass changes.
 */
package com.drarelin.woocommerce.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.api.models.Product;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.BR;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.ProductCarouselModel;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class ActivityItemDetailBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 16 to 37 of the bindings array, so mapBindings can place views
     * that are located by id rather than by a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.image_scroller, 16);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.circle_indicator_itemdetail, 17);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.rr_main, 18);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.tb_wish, 19);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.et_nyp, 20);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.rr_variations, 21);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.ll_variations, 22);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.qty_container, 23);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.qua_minusi, 24);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.qua_tvi, 25);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.qua_plusi, 26);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.btn_buynow, 27);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.btn_addtocart, 28);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.btn_outofstock, 29);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.rb_rating, 30);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.tv_desctitle, 31);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.tv_spectitle, 32);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.ll_speccontainer, 33);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.tv_relatedproductstitle, 34);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.toolbar, 35);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.rr_loading, 36);
        sViewsWithIds.put(com.drarelin.woocommerce.R.id.loading_spinner, 37);
    }
    // views
    public final android.widget.Button btnAddtocart;
    public final android.widget.Button btnBuynow;
    public final android.widget.Button btnOutofstock;
    public final com.viewpagerindicator.CirclePageIndicator circleIndicatorItemdetail;
    public final android.widget.EditText etNyp;
    public final android.support.v4.view.ViewPager imageScroller;
    public final android.widget.LinearLayout llSpeccontainer;
    public final android.widget.LinearLayout llVariations;
    public final com.drarelin.woocommerce.View.progress.CircularProgressBar loadingSpinner;
    public final android.support.design.widget.CoordinatorLayout mainContent;
    /**
     * Shows the product SKU. It is private because it is reached only through executeBindings,
     * which sets its text from product.sku.
     */
    private final android.widget.TextView mboundView7;
    public final android.widget.RelativeLayout qtyContainer;
    public final android.widget.ImageView quaMinusi;
    public final android.widget.ImageView quaPlusi;
    public final android.widget.TextView quaTvi;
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
    public final android.support.v7.widget.RecyclerView rvRelatedProducts;
    public final android.widget.LinearLayout skuContainer;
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
    public final android.webkit.WebView webView2;
    // variables
    private com.drarelin.api.models.Product mProduct;
    /**
     * Is not itself observed; only its items list is watched, and that list is registered during
     * executeBindings.
     */
    private com.drarelin.woocommerce.ViewModels.ProductCarouselModel mViewModel;

    /**
     * Builds the binding for an already inflated view tree. The mDirtyFlags field starts as all
     * ones, but invalidateAll at the end replaces it with 0x8, so the first bind pass runs every
     * branch keyed to 0x8, 0xa or 0xd.
     */
    public ActivityItemDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local fields: slot 0 is the related-products list and
        // slot 1 is the product, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Fills a 38-element array in which each view lands at its fixed slot. Id-mapped views
        // come from sViewsWithIds; the others are found by their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds);
        this.btnAddtocart = (android.widget.Button) bindings[28];
        this.btnBuynow = (android.widget.Button) bindings[27];
        this.btnOutofstock = (android.widget.Button) bindings[29];
        this.circleIndicatorItemdetail = (com.viewpagerindicator.CirclePageIndicator) bindings[17];
        this.etNyp = (android.widget.EditText) bindings[20];
        this.imageScroller = (android.support.v4.view.ViewPager) bindings[16];
        this.llSpeccontainer = (android.widget.LinearLayout) bindings[33];
        this.llVariations = (android.widget.LinearLayout) bindings[22];
        this.loadingSpinner = (com.drarelin.woocommerce.View.progress.CircularProgressBar) bindings[37];
        this.mainContent = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Views that are filled from tagged slots have their tags cleared once mapped, so the tag
        // is free after binding.
        this.mainContent.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.qtyContainer = (android.widget.RelativeLayout) bindings[23];
        this.quaMinusi = (android.widget.ImageView) bindings[24];
        this.quaPlusi = (android.widget.ImageView) bindings[26];
        this.quaTvi = (android.widget.TextView) bindings[25];
        this.rbRating = (io.techery.properratingbar.ProperRatingBar) bindings[30];
        this.rrButtons = (android.widget.RelativeLayout) bindings[8];
        this.rrButtons.setTag(null);
        this.rrDesccard = (android.widget.RelativeLayout) bindings[11];
        this.rrDesccard.setTag(null);
        this.rrLoading = (android.widget.RelativeLayout) bindings[36];
        this.rrMain = (android.widget.RelativeLayout) bindings[18];
        this.rrPrice = (android.widget.RelativeLayout) bindings[2];
        this.rrPrice.setTag(null);
        this.rrRatings = (android.widget.RelativeLayout) bindings[9];
        this.rrRatings.setTag(null);
        this.rrRelatedproducts = (android.widget.RelativeLayout) bindings[14];
        this.rrRelatedproducts.setTag(null);
        this.rrSpeccard = (android.widget.RelativeLayout) bindings[13];
        this.rrSpeccard.setTag(null);
        this.rrVariations = (android.widget.RelativeLayout) bindings[21];
        this.rvRelatedProducts = (android.support.v7.widget.RecyclerView) bindings[15];
        this.rvRelatedProducts.setTag(null);
        this.skuContainer = (android.widget.LinearLayout) bindings[6];
        this.skuContainer.setTag(null);
        this.tbWish = (android.widget.ToggleButton) bindings[19];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[35];
        this.tvDesctitle = (android.widget.TextView) bindings[31];
        this.tvPrice = (android.widget.TextView) bindings[3];
        this.tvPrice.setTag(null);
        this.tvProductName = (android.widget.TextView) bindings[1];
        this.tvProductName.setTag(null);
        this.tvRegularPrice = (android.widget.TextView) bindings[4];
        this.tvRegularPrice.setTag(null);
        this.tvRelatedproductstitle = (android.widget.TextView) bindings[34];
        this.tvReviewcount = (android.widget.TextView) bindings[10];
        this.tvReviewcount.setTag(null);
        this.tvSellerName = (android.widget.TextView) bindings[5];
        this.tvSellerName.setTag(null);
        this.tvSpectitle = (android.widget.TextView) bindings[32];
        this.webView2 = (android.webkit.WebView) bindings[12];
        this.webView2.setTag(null);
        // Tags the root with this binding, so a later lookup on the same view can return this
        // instance.
        setRootTag(root);
        // Schedules the first bind with the full-invalidation bit set.
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x8 instead of OR-ing. Because 0x8 is part of every mask tested in
     * executeBindings (0x8, 0xa and 0xd), this bit alone forces every group of views to refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true whenever any dirty bit is still set, meaning executeBindings has not yet
     * consumed the latest change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable by its BR id to the matching typed setter. It returns false for any id
     * other than product or viewModel, so callers can tell that the variable does not belong to
     * this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.product == variableId) {
            setProduct((com.drarelin.api.models.Product) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.drarelin.woocommerce.ViewModels.ProductCarouselModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the view model and marks bit 0x4. Bit 0x4 is covered only by mask 0xd, so the next
     * pass refreshes just the related-products adapter and leaves the product text and
     * settings-driven visibility untouched.
     */
    public void setViewModel(com.drarelin.woocommerce.ViewModels.ProductCarouselModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public com.drarelin.woocommerce.ViewModels.ProductCarouselModel getViewModel() {
        return mViewModel;
    }
    /**
     * Stores the product and marks bit 0x2. Since 0x2 & 0xa != 0 but 0x2 & 0xd == 0 and 0x2 & 0x8
     * == 0, a new product refreshes the name, prices, SKU, seller, review count and description.
     * It does not reset the adapter or the visibility settings.
     */
    public void setProduct(com.drarelin.api.models.Product Product) {
        // Watches the product as local field 1, so later property changes on it reach
        // onChangeProduct.
        updateRegistration(1, Product);
        this.mProduct = Product;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public com.drarelin.api.models.Product getProduct() {
        return mProduct;
    }

    /**
     * Called when an observed object reports a change. localFieldId picks which registration fired
     * (0 for the list, 1 for the product). A true return tells the caller that a dirty bit was set
     * and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemsViewMod((android.databinding.ObservableList<com.drarelin.api.models.Product.RelatedProduct>) object, fieldId);
            case 1 :
                return onChangeProduct((com.drarelin.api.models.Product) object, fieldId);
        }
        return false;
    }
    /**
     * Handles a change to the related-products list. Only fieldId 0 is handled; it sets 0x1, which
     * lies under mask 0xd, so the next pass re-sets the RecyclerView adapter with the current
     * items.
     */
    private boolean onChangeItemsViewMod(android.databinding.ObservableList<com.drarelin.api.models.Product.RelatedProduct> ItemsViewMod, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles a property change on the observed product. Only fieldId 0 is handled; it sets the
     * same 0x2 bit as setProduct, so every product-derived view is refreshed.
     */
    private boolean onChangeProduct(com.drarelin.api.models.Product Product, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies pending changes to the views. Each block is gated by a mask over the snapshot: 0x8
     * for the display settings, 0xa (0x8 or 0x2) for product content and 0xd (0x8, 0x4 or 0x1) for
     * the related-products list. Higher bits record which way a setting branched, for use later in
     * the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them under the lock. A setter that runs while the views are
        // being updated therefore leaves its bit set for a following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<Product.RelatedProduct> viewModelItems = null;
        String productRegularPrice = null;
        int relatedProductsVisibility = 0;
        Boolean displayShortDesc = null;
        String reviewCountText = null;
        String productSku = null;
        String productPrice = null;
        Spanned productPriceHtml = null;
        ProductCarouselModel viewModel = mViewModel;
        String productSellerName = null;
        String descriptionText = null;
        int sellerNameVisibility = 0;
        int descriptionVisibility = 0;
        int ratingsVisibility = 0;
        ItemView relatedProductsItemView = null;
        Product product = mProduct;
        String productSalePrice = null;
        String productShortDescription = null;
        int priceVisibility = 0;
        String productDescription = null;
        Spanned productRegularPriceHtml = null;
        int regularPriceVisibility = 0;
        int productRatingCount = 0;
        int specsVisibility = 0;
        String productTitle = null;
        int skuVisibility = 0;
        int purchaseVisibility = 0;

        // Runs only on a full invalidation. Setting values are read once here and converted to
        // View.VISIBLE or View.GONE for the card-level containers applied further down.
        if ((dirtyFlags & 0x8L) != 0) {
            // read the display settings
            Boolean displayProductDescription = Settings.DISPLAY_PRODUCT_DESCRIPTION;
            boolean isDisplayPrice = Utils.isDisplayPrice();
            Boolean enablePurchase = Settings.ENABLE_PURCHASE;
            Boolean displaySku = Settings.DISPLAY_SKU;
            Boolean displayRatings = Settings.DISPLAY_RATINGS;
            Boolean enableSellerName = Settings.ENABLE_SELLER_NAME;
            Boolean displayProductRelated = Settings.DISPLAY_PRODUCT_RELATED;
            Boolean displayProductSpecs = Settings.DISPLAY_PRODUCT_SPECS;

            // Each pair of bits records one setting's outcome. For example,
            // DISPLAY_PRODUCT_DESCRIPTION true adds 0x800 and false adds 0x400.
            if ((dirtyFlags & 0x8L) != 0) {
                if (displayProductDescription) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (isDisplayPrice) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (enablePurchase) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (displaySku) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (displayRatings) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (enableSellerName) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (displayProductRelated) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (displayProductSpecs) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // Each visibility maps a true setting to View.VISIBLE and a false one to View.GONE.
            if (displayProductDescription != null) {
                // read Settings.DISPLAY_PRODUCT_DESCRIPTION ? View.VISIBLE : View.GONE
                descriptionVisibility = (displayProductDescription) ? View.VISIBLE : View.GONE;
            }
            // read Utils.isDisplayPrice() ? View.VISIBLE : View.GONE
            priceVisibility = (isDisplayPrice) ? View.VISIBLE : View.GONE;
            if (enablePurchase != null) {
                // read Settings.ENABLE_PURCHASE ? View.VISIBLE : View.GONE
                purchaseVisibility = (enablePurchase) ? View.VISIBLE : View.GONE;
            }
            if (displaySku != null) {
                // read Settings.DISPLAY_SKU ? View.VISIBLE : View.GONE
                skuVisibility = (displaySku) ? View.VISIBLE : View.GONE;
            }
            if (displayRatings != null) {
                // read Settings.DISPLAY_RATINGS ? View.VISIBLE : View.GONE
                ratingsVisibility = (displayRatings) ? View.VISIBLE : View.GONE;
            }
            if (enableSellerName != null) {
                // read Settings.ENABLE_SELLER_NAME ? View.VISIBLE : View.GONE
                sellerNameVisibility = (enableSellerName) ? View.VISIBLE : View.GONE;
            }
            if (displayProductRelated != null) {
                // read Settings.DISPLAY_PRODUCT_RELATED ? View.VISIBLE : View.GONE
                relatedProductsVisibility = (displayProductRelated) ? View.VISIBLE : View.GONE;
            }
            if (displayProductSpecs != null) {
                // read Settings.DISPLAY_PRODUCT_SPECS ? View.VISIBLE : View.GONE
                specsVisibility = (displayProductSpecs) ? View.VISIBLE : View.GONE;
            }
        }
        // Runs when the product changed or on a full invalidation. It gathers every
        // product-derived value so that the views can be written together afterwards.
        if ((dirtyFlags & 0xaL) != 0) {
            // read Settings.DISPLAY_SHORT_DESC
            displayShortDesc = Settings.DISPLAY_SHORT_DESC;
            // Re-registers the current product as field 1, keeping change observation pointed at
            // the object now being shown.
            updateRegistration(1, product);

            // Records the short-description choice: DISPLAY_SHORT_DESC true adds 0x80 and false
            // adds 0x40. These bits later decide which description field is read.
            if ((dirtyFlags & 0xaL) != 0) {
                if (displayShortDesc) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // With a null product, these locals keep their defaults: null strings and a rating
            // count of 0.
            if (product != null) {
                productRegularPrice = product.regular_price;
                productSku = product.sku;
                productPrice = product.price;
                productSellerName = product.seller_name;
                productSalePrice = product.sale_price;
                productRatingCount = product.rating_count;
                productTitle = product.title;
            }
            // read Html.fromHtml(product.regular_price)
            productRegularPriceHtml = Html.fromHtml(productRegularPrice);
            // read Html.fromHtml(product.price)
            productPriceHtml = Html.fromHtml(productPrice);
            // read product.sale_price == null
            boolean salePriceMissing = (productSalePrice) == (null);
            // Formats the bindReview string resource with the rating count. For example, a product
            // with rating_count 12 passes Integer 12 into the string's format argument; a null
            // product passes 0.
            reviewCountText = getRoot().getResources().getString(R.string.bindReview, Integer.valueOf(productRatingCount));

            // Bit 0x20000 marks a missing sale price and 0x10000 marks a present one.
            if ((dirtyFlags & 0xaL) != 0) {
                if (salePriceMissing) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // the struck-through regular price is only shown when there is a sale price
            regularPriceVisibility = (salePriceMissing) ? View.GONE : View.VISIBLE;
        }
        // Reads the list and its item layout from the view model when either the model or its list
        // changed, or on a full invalidation. With a null model, both stay null.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // read viewModel.items
                viewModelItems = viewModel.items;
                // read viewModel.relatedProductsItemView
                relatedProductsItemView = viewModel.relatedProductsItemView;
            }
            // Registers the list as local field 0, so inserts or removals call
            // onChangeItemsViewMod. Passing null when there is no model clears that registration.
            updateRegistration(0, viewModelItems);
        }
        // Reads short_description only when bit 0x80 was set above, that is, when
        // DISPLAY_SHORT_DESC is true and the product is non-null.
        if ((dirtyFlags & 0x80L) != 0 && product != null) {
            // read product.short_description
            productShortDescription = product.short_description;
        }
        // Reads the full description only when bit 0x40 was set, that is, when DISPLAY_SHORT_DESC
        // is false.
        if ((dirtyFlags & 0x40L) != 0 && product != null) {
            // read product.description
            productDescription = product.description;
        }
        // Picks between the two descriptions read above. For example, with DISPLAY_SHORT_DESC
        // true, descriptionText becomes product.short_description and product.description is never
        // read.
        if ((dirtyFlags & 0xaL) != 0 && displayShortDesc != null) {
            if (displayShortDesc) {
                    descriptionText = productShortDescription;
            }
            else {
                    descriptionText = productDescription;
            }
        }
        // Writes all product content in one place. Prices go in as Spanned values built by
        // Html.fromHtml, so markup in the price strings is rendered rather than shown as text.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView7.setText(productSku);
            this.tvPrice.setText(productPriceHtml);
            this.tvProductName.setText(productTitle);
            this.tvRegularPrice.setText(productRegularPriceHtml);
            this.tvRegularPrice.setVisibility(regularPriceVisibility);
            this.tvReviewcount.setText(reviewCountText);
            this.tvSellerName.setText(productSellerName);
            // Hands the chosen description to ItemDetailActivity.setDesc together with the
            // WebView, which displays it.
            ItemDetailActivity.setDesc(this.webView2, descriptionText);
        }
        // Applies the settings-driven visibility and one-time view setup only on a full
        // invalidation, so a product or list change never re-runs them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rrButtons.setVisibility(purchaseVisibility);
            this.rrDesccard.setVisibility(descriptionVisibility);
            this.rrPrice.setVisibility(priceVisibility);
            this.rrRatings.setVisibility(ratingsVisibility);
            this.rrRelatedproducts.setVisibility(relatedProductsVisibility);
            this.rrSpeccard.setVisibility(specsVisibility);
            // Gives the related-products RecyclerView a horizontal, non-reversed linear layout.
            BindingRecyclerViewAdapters.setLayoutManager(this.rvRelatedProducts, LayoutManagers.linear(LinearLayoutManager.HORIZONTAL, false));
            this.skuContainer.setVisibility(skuVisibility);
            // Applies Utils.strike to the regular-price view once per full invalidation rather
            // than on each product change.
            Utils.strike(this.tvRegularPrice, "NULL");
            this.tvSellerName.setVisibility(sellerNameVisibility);
        }
        // Re-sets the adapter with the current item layout and list whenever the view model, its
        // list or the full-invalidation bit is dirty.
        if ((dirtyFlags & 0xdL) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.rvRelatedProducts,
                    BindingCollectionAdapters.toItemViewArg(relatedProductsItemView), viewModelItems);
        }
    }

    /**
     * Inflates activity_item_detail into an optional parent using the default binding component.
     */
    public static ActivityItemDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil, which returns this binding type for the
     * activity_item_detail layout; the cast relies on that.
     */
    public static ActivityItemDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityItemDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_item_detail, root,
                attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent using the default binding component.
     */
    public static ActivityItemDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and without attaching, then builds the binding from the resulting
     * root through bind.
     */
    public static ActivityItemDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_item_detail, null, false), bindingComponent);
    }

    /**
     * Binds an existing view using the default binding component.
     */
    public static ActivityItemDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates a binding for a view that is already inflated.
     */
    public static ActivityItemDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/activity_item_detail_0 and throws a RuntimeException
        // for any other tag, including null. This stops views from a different layout being cast
        // into the fixed slots.
        if (!"layout/activity_item_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityItemDetailBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

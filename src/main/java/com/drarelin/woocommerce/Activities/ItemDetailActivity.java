/*
 * Shows one store product's details and lets the user add it to the cart or buy it at once.
 * onCreate binds either a preloaded bundle or an empty placeholder, then requests the full
 * product, and ProductDetailResult wires the buttons, quantity stepper, variation spinners, specs,
 * rating and wishlist toggle once the reply arrives. For variable products each spinner choice
 * goes into variationMap, and updateVariation looks for a variation whose attributes all match,
 * storing it in varId and mVar for addToCart. addToCart posts the cart request, and CartListener
 * restores button labels and moves on to the cart or login screen.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.AttributeVal;
import com.drarelin.api.models.Product;
import com.drarelin.api.models.VariationVal;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.api.models.product.VariationAttr;
import com.drarelin.api.models.product.Variations;
import com.drarelin.woocommerce.Adapters.ImageSliderAdapter;
import com.drarelin.woocommerce.Adapters.VariationAdapter;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.ViewModels.ProductCarouselModel;
import com.drarelin.woocommerce.databinding.ActivityItemDetailBinding;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

public class ItemDetailActivity extends BaseActivity {
    /**
     * Full product from the detail reply, null until ProductDetailResult stores it; addToCart, the
     * spec and variation methods and the share action all read it.
     */
    Product productResponse;
    ActivityItemDetailBinding binding;
    String productId;
    String productType;
    ImageSliderAdapter sliderAdapter;
    /**
     * Chosen options for a variable product, keyed by attribute id; keys and values both pass
     * through removeSplChars, so "Pa Size" and "pa-size" land on the same key "pasize".
     */
    HashMap<String,String> variationMap  = new HashMap<>();
    /**
     * Id of the variation matched by updateVariation; 0 means no full match, and addToCart then
     * posts nothing for a variable product.
     */
    int varId = 0;
    /**
     * Last matched variation; updateVariation resets varId to 0 on a miss but leaves this as it
     * was. Its attributes are sent as "attribute_" fields.
     */
    Variations mVar = null;
    ProductCarouselModel viewModel = new ProductCarouselModel();
    /**
     * One-element array so the anonymous click listeners can change the quantity; it starts at 1
     * and is posted as float text, for example "1.0".
     */
    final float []count = {1};
    String TAG= "ITA";


    /**
     * The intent must carry extras with "productId"; getExtras() is called without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_item_detail);
        binding.setViewModel(viewModel);
        setSupportActionBar(binding.toolbar);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productId = getIntent().getExtras().getString("productId");
        // With a "productData" bundle the cached fields show at once and the loader stays hidden;
        // otherwise a product with empty price strings is bound so the layout's price bindings
        // have values while the loader shows.
        if(getIntent().hasExtra("productData")){
            binding.rrLoading.setVisibility(View.GONE);
           preLoad(getIntent().getExtras().getBundle("productData"));
        }else {
            Product product = new Product();
            product.price="";
            product.regular_price="";
            binding.setProduct(product);
            binding.rrLoading.setVisibility(View.VISIBLE);
        }

        // The detail request runs in both cases, and its reply replaces whatever product was bound
        // here.
        WooCommerceAPI.getInstance().getApiService().ProductDetail(productId).enqueue(new ProductDetailResult());
    }


    /**
     * Builds a partial product from the bundle keys "Title", "Price", "RegularPrice", "Rating",
     * "RatingCount", "SalePrice" and "instock"; executePendingBindings pushes the values to the
     * views right away instead of on the next frame.
     */
    public void preLoad(Bundle Data){
        Product product = new Product();
        product.title=Data.getString("Title");
        product.price=Data.getString("Price");
        product.regular_price=Data.getString("RegularPrice");
        product.average_rating=Data.getString("Rating");
        product.rating_count=Data.getInt("RatingCount");
        product.sale_price=Data.getString("SalePrice");
        product.in_stock=Data.getBoolean("instock");

        binding.setProduct(product);
        binding.executePendingBindings();

    }

    private class ProductDetailResult implements retrofit.Callback<Product.SingleResponse> {

        @Override
        public void onResponse(Response<Product.SingleResponse> response, Retrofit retrofit) {
            // A reply without a body goes through onFailure, which hides the loader and shows the
            // generic error.
            if (response.body() == null) { onFailure(null); return; }
            productResponse = response.body().product;
            binding.rrLoading.setVisibility(View.GONE);
            // The page is wired only for a successful reply whose body reports no API error;
            // otherwise the loader is hidden and nothing else changes.
            if (response.isSuccess()) {
                if(response.body().hasError()==false) {
                    // An out-of-stock product shows the out-of-stock button and its buy and add
                    // buttons get no listeners.
                    if (!productResponse.in_stock) {
                        binding.btnOutofstock.setVisibility(View.VISIBLE);
                    } else {
                        // Both purchase buttons work the same way: a logged-in user sees the
                        // loading label while addToCart runs with the buy-now flag; anyone else
                        // gets a snackbar, is sent to LoginActivity with a "signUp" extra, and
                        // this activity finishes.
                        binding.btnBuynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SettingsRecord.isLoggedIn()) {
                                    binding.btnBuynow.setText(R.string.loading1);
                                    addToCart(true);
                                } else {
                                    Snackbar.make(binding.getRoot(), getString(R.string.login_addtocart), Snackbar.LENGTH_LONG).show();
                                    startActivity(new Intent(ItemDetailActivity.this, LoginActivity.class).putExtra("signUp", "signUp"));
                                    finish();
                                }
                            }
                        });
                        binding.btnAddtocart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SettingsRecord.isLoggedIn()) {
                                    binding.btnAddtocart.setText(R.string.loading1);
                                    addToCart(false);
                                } else {
                                    Snackbar.make(binding.getRoot(), getString(R.string.login_addtocart), Snackbar.LENGTH_LONG).show();
                                    startActivity(new Intent(ItemDetailActivity.this, LoginActivity.class).putExtra("signUp", "signUp"));
                                    finish();
                                }
                            }
                        });
                    }

                    // The SKU row is hidden when the SKU is null or empty.
                    if(productResponse.sku==null|| productResponse.sku.equals(""))
                    {
                        binding.skuContainer.setVisibility(View.GONE);
                    }

                    // Quantity limits come as strings. Missing or empty values fall back to min 1,
                    // max 1000, step 1. Text that is not a number makes parseFloat throw. With min
                    // "2", step "2", max "10", minus and plus walk 2, 4, 6, 8, 10, and the count
                    // starts at the min, shown in the quantity field.
                    if(productResponse.qty_enabled !=null){

                        binding.qtyContainer.setVisibility(View.VISIBLE);
                        Log.e("tag","inside prod qtyEnable resp not null");
                        float min = 1f;
                        float max = 1000f;
                        float sep = 1f;
                        if(productResponse.qty_min!=null && !productResponse.qty_min.equals("")){
                            Log.e("tag","if min not null");
                            count[0] = Float.parseFloat(productResponse.qty_min);
                            min = Float.parseFloat(productResponse.qty_min);
                            binding.quaTvi.setText(count[0]+"");
                        }
                        if(productResponse.qty_max!=null && !productResponse.qty_max.equals("")){
                            Log.e("tag","if max not null");

                            max = Float.parseFloat(productResponse.qty_max);
                        }
                        if(productResponse.qty_step!=null && !productResponse.qty_step.equals("")){
                            Log.e("tag","if step not null");

                            sep = Float.parseFloat(productResponse.qty_step);
                        }

                        Log.e("tag","min = "+min);
                        Log.e("tag","max value = "+max);
                        Log.e("tag","sep value = "+sep);

                        // The limits are copied into single-assignment locals because the
                        // anonymous listeners can only capture effectively final variables, and
                        // min is reassigned above.
                        float finalMin = min;
                        final float finalSep = sep;
                        binding.quaMinusi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("tag","inside minus press");
                                // The bound is checked before stepping, so pressing minus once the
                                // count has reached the minimum leaves the count and the field
                                // unchanged.
                                if(count[0] > finalMin){
                                    count[0] = count[0]- finalSep;
                                    binding.quaTvi.setText(count[0]+"");
                                }else{
                                    Log.e("tag","not minused value is 1");
                                }
                            }
                        });
                        final float finalMax = max;
                        binding.quaPlusi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("tag","inside on plus press");
                                // Mirrors the minus button: plus steps only while the count is
                                // still below the maximum.
                                if(count[0] < finalMax){
                                    count[0] = count[0]+ finalSep;
                                    binding.quaTvi.setText(count[0]+"");
                                }else{
                                    Log.e("tag","inside minus not, ");
                                }
                            }
                        });
                    }


                    // The circle indicator is attached after the pager gets its adapter so it can
                    // read the page count.
                    sliderAdapter = new ImageSliderAdapter(ItemDetailActivity.this, productResponse.images);
                    binding.imageScroller.setAdapter(sliderAdapter);
                    binding.setProduct(productResponse);
                    binding.circleIndicatorItemdetail.setViewPager(binding.imageScroller);
                    productType = productResponse.type;
                    // productType also drives the switch in addToCart; types other than "simple"
                    // and "variable" get no variation setup here and no cart request there.
                    switch (productType) {
                        case "simple":
                            populateSimpleProduct();
                            break;

                        case "variable":
                            populateVariableProduct();
                            break;

                    }

                    // nyp is a Boolean that may be null; the name-your-price field appears only
                    // when it is true.
                    if(productResponse.nyp!=null && productResponse.nyp == true) {
                        Log.e(TAG, "product is a NYP product");
                        binding.etNyp.setVisibility(View.VISIBLE);
                    } else{Log.e(TAG,"Product is not an NYP product");}

                    // Related products are appended to the view model's list, which the layout
                    // reads through setViewModel.
                    viewModel.items.addAll(productResponse.related_products);
                    populateSpecs();
                    // The rating string is parsed and truncated to whole stars, so "4.7" shows 4.
                    binding.rbRating.setRating((int)Double.parseDouble(productResponse.average_rating));
                    binding.rrRatings.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(),ReviewActivity.class).putExtra("productId",productId));
                        }
                    });
                    // Checking adds the whole product to the wishlist; unchecking deletes by the
                    // numeric productId, so a non-numeric id makes parseInt throw.
                    binding.tbWish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                WishList.add(productResponse);
                            }else WishList.deleteItem(Integer.parseInt(productId));
                        }
                    });
                    binding.executePendingBindings();
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            binding.rrLoading.setVisibility(View.GONE);
            Snackbar.make(binding.getRoot(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates one row per attribute with its name and its options joined by ", ", so ["Red",
     * "Blue"] shows "Red, Blue". Rows are added whatever the setting, but the card becomes visible
     * only when Settings.DISPLAY_PRODUCT_SPECS is on.
     */
    public void populateSpecs() {
        for (AttributeVal k : productResponse.attributes) {
            if (productResponse.attributes.size() != 0) {
                if (Settings.DISPLAY_PRODUCT_SPECS)
                    binding.rrSpeccard.setVisibility(View.VISIBLE);
                View specView = getLayoutInflater().inflate(R.layout.list_item_productspecs, null);
                TextView TV_specname = (TextView) specView.findViewById(R.id.tv_spec_name);
                TextView TV_specvalue = (TextView) specView.findViewById(R.id.tv_spec_value);
                TV_specname.setText(k.name);
                StringBuilder builder = new StringBuilder();
                for (String string : k.options) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(string);
                }

                TV_specvalue.setText(builder.toString());
                binding.llSpeccontainer.addView(specView);
            }
        }


    }


    /**
     * Builds the form fields product_id and quantity, adds nyp when given, then posts according to
     * productType; the caller has already switched the pressed button to its loading label.
     */
    public void addToCart(Boolean isBuyNow) {
        HashMap<String, String> post = new HashMap<>();
        post.put("product_id", String.valueOf(productId));
        post.put("quantity",""+count[0]);
        Log.e(TAG,"inside add to cart");
        // When nyp is true and the field is empty, a toast asks for a price but the request still
        // goes ahead without an "nyp" field.
        if(!(productResponse.nyp==null)) {
            if (productResponse.nyp == true) {
                Log.e(TAG,"inside not null and nyp");
                if (!binding.etNyp.getText().toString().equals("")) {
                    Log.e(TAG,"inside add to cart equals nothing");
                    post.put("nyp", binding.etNyp.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(),"Please enter price",Toast.LENGTH_LONG).show();
                }
            }
        }


        // Requests go through the service built from Utils.getUserData(), and CartListener gets
        // the buy-now flag so it knows which label to restore.
        switch (productType) {
            case "simple":
                Log.e(TAG,"inside simple product nyp post = "+post.get("nyp"));
                WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).AddToCart(post).enqueue(new CartListener(isBuyNow));
                break;

            case "variable":

                Log.e("tagprod", "inside varable case var id = " + varId);
                // A variable product needs a matched variation: its id is sent as variation_id and
                // each attribute of mVar as "attribute_<id>" set to its option. With no match
                // nothing is posted and the pressed button gets its label back, since no reply
                // will come to reset it.
                if (varId != 0) {
                    post.put("variation_id", "" + varId);
                    if (mVar != null) {

                        for (VariationVal vVal : mVar.attributes) {
                            post.put("attribute_" + vVal.id, vVal.option);
                        }
                    }
                    Log.e(TAG,"inside variable product nyp post = "+post.get("nyp"));
                    WooCommerceAPI.getInstance().getApiService(Utils.getUserData()).AddToCart(post).enqueue(new CartListener(isBuyNow));
                } else {
                    Log.e("tagprod", "variation id is 0  val= " + varId + " value of bool is BuyNow = " + isBuyNow);

                    if (isBuyNow) {
                        Log.e("tag", "inside if isBuyNow = " + isBuyNow);
                        binding.executePendingBindings();
                        binding.btnBuynow.setText(R.string.buy_now);
                        binding.executePendingBindings();
                    } else {
                        Log.e("tag", "inside if isBuyNow = " + isBuyNow);

                        binding.executePendingBindings();
                        binding.btnAddtocart.setText(R.string.addtocart);
                        binding.executePendingBindings();
                    }


                }
                break;
        }
    }

    /**
     * Simple products have no options, so the variation area is just hidden.
     */
    public void populateSimpleProduct() {
        binding.rrVariations.setVisibility(View.GONE);

    }

    /**
     * Adds one MaterialSpinner per attribute flagged as a variation, filled with the options that
     * getFilteredVariation keeps and tagged with the attribute id.
     */
    public void populateVariableProduct() {
        binding.rrVariations.setVisibility(View.VISIBLE);
        for (final VariationAttr attribute : productResponse.attributes_array) {

            if (attribute.variation == true) {
                final MaterialSpinner spinner = new MaterialSpinner(this);
                VariationAdapter variationAdapter = new VariationAdapter(this, getFilteredVariation(attribute.options));
                spinner.setAdapter(variationAdapter);
                spinner.setHint(attribute.name);
                spinner.setTag(attribute.id);
                spinner.setHighlightColor(getResources().getColor(R.color.secondary));
                spinner.setBaseColor(getResources().getColor(R.color.secondary));
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Log.e("tagprod", "inside onItem select  pos = " + position);
                        // A selection stores the option under the cleaned attribute id, a negative
                        // position removes that attribute, and the match is searched again after
                        // every change.
                        if (position > -1) {
                            variationMap.put(removeSplChars(attribute.id), removeSplChars(spinner.getAdapter().getItem(position+1).toString()));
                        } else {
                            if(variationMap.containsKey(removeSplChars(attribute.id)))
                        variationMap.remove(removeSplChars(attribute.id));
                        }
                        updateVariation();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                binding.llVariations.addView(spinner);
            }

        }
    }

    /**
     * A variation matches when every one of its attributes has an entry in variationMap equal to
     * its option after cleaning, or has an empty option, which accepts any chosen value but still
     * needs the key. With map {size: "large"}, a variation with attribute id "Size" and option
     * "Large" matches. The first match sets varId, mVar and the price; a variation with no
     * attributes matches at once.
     */
    public void updateVariation() {
        Log.e("tagprod", "inside update variation varId = " + varId);
        Boolean flag = true;
        for (Variations variation : productResponse.variations) {
            for (VariationVal varAttr : variation.attributes) {
                if (variationMap.containsKey(removeSplChars(varAttr.id))) {
                    if (compareString(variationMap.get(removeSplChars(varAttr.id)),removeSplChars(varAttr.option)) || varAttr.option.equals("")) {
                        flag = true;
                    } else {
                        flag = false;
                        break;
                    }
                } else {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                varId = variation.id;
                mVar = variation;
                updateVariationPrice(variation);
                break;
            } else {
                // Each miss resets varId, so it ends at 0 when nothing matches; with an empty
                // variation list the loop never runs and varId keeps its previous value.
                varId = 0;
            }
        }
        Log.e("tagprod", "variation id = " + varId);
    }

    private void updateVariationPrice(Variations variations) {
        // The regular price is shown only when the variation has a sale price.
        binding.tvPrice.setText(Html.fromHtml(variations.price));
        if (variations.sale_price != null) {
            binding.tvRegularPrice.setText(Html.fromHtml(variations.regular_price));
            binding.tvRegularPrice.setVisibility(View.VISIBLE);
        } else {
            binding.tvRegularPrice.setVisibility(View.GONE);
        }
        // Moves the slider to the position of the variation's first image within the product
        // images; the variation's image list is read at index 0 whenever the product has images.
        if(productResponse.images.size()>0) {
            binding.imageScroller.setCurrentItem(productResponse.images.indexOf(variations.image.get(0)));
        }

    }

    /**
     * The menu is inflated only when has_opt is set, and that value is also returned to decide
     * whether the menu is shown. The cart item is hidden for logged-out users, and wishlist and
     * share follow the Settings flags.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if(has_opt)
        getMenuInflater().inflate(R.menu.item_detail, menu);

        if(!SettingsRecord.isLoggedIn())menu.findItem(R.id.action_cart).setVisible(false);
        if(!Settings.ENABLE_WISHLIST)menu.findItem(R.id.action_wishlist).setVisible(false);
        if(!Settings.ENABLE_PRODUCT_SHARE)menu.findItem(R.id.action_share).setVisible(false);
        return has_opt;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("tag", "inside onOptionItemSelected");
        // Home acts like back; share sends the permalink as plain text and does nothing when it is
        // null. Every case still reaches the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                if (productResponse.permalink != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check this out : " + productResponse.permalink);
                    startActivity(shareIntent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes "-", "+", ".", "^", ":", "," and spaces (the caret is literal because it is not
     * first in the class), then lowercases: "Pa-Size: XL" becomes "pasizexl".
     */
    public String removeSplChars(String string) {
        return string.replaceAll("[-+.^:, ]", "").toLowerCase();
    }

    /**
     * Strips the same characters and compares without regard to case; a null on either side counts
     * as no match.
     */
    public Boolean compareString(String string1, String string2) {
        if(string1!=null && string2!=null) {
            return string1.replaceAll("[-+.^:, ]", "").equalsIgnoreCase(
                    string2.replaceAll("[-+.^:, ]", ""));
        }else return false;
    }

    /**
     * Handles the cart reply. On success both labels are reset, and a buy-now also opens the cart.
     * On an error or a failed request the pressed button gets its label back.
     */
    private class CartListener implements retrofit.Callback<Cart.CartResponse> {
        /**
         * Chosen per request, so the reply knows whether the buy-now or the add-to-cart button is
         * waiting for its label.
         */
        Boolean buyNow;
        public CartListener(Boolean isBuyNow) {
            this.buyNow = isBuyNow;
            Log.e("item", "cartLIstener constructor buyNow = " + isBuyNow);
        }

        @Override
        public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
            // A missing body is handled as a failed request, restoring the pressed button's label
            // and showing the generic error.
            if (response.body() == null) { onFailure(null); return; }
            if (response.isSuccess()) {
                Cart.CartResponse cartResponse = response.body();
                Log.e("tag", " response for buy prod  ");
                if(cartResponse.hasError()==false){
                    Log.e("tag","inside added to cart");
                    // On success the add-to-cart label is reset either way; a buy-now also resets
                    // its own label and opens CartActivity.
                    Snackbar.make(binding.getRoot(), getString(R.string.addtocart), Snackbar.LENGTH_LONG).show();
                    binding.btnAddtocart.setText(R.string.addtocart);
                    if(buyNow){
                        binding.btnBuynow.setText(R.string.buy_now);
                        startActivity(new Intent(getApplicationContext(),CartActivity.class));
                    }
                }
                else {
                    if (buyNow) {
                        binding.executePendingBindings();
                        binding.btnBuynow.setText(R.string.buy_now);
                        binding.executePendingBindings();
                    } else {
                        binding.executePendingBindings();
                        binding.btnAddtocart.setText(R.string.addtocart);
                        binding.executePendingBindings();
                    }

                    // An error text containing the key_invalid string means the stored login was
                    // rejected: the user record is deleted and the login screen replaces this
                    // activity. Other errors are shown as they are.
                    if (cartResponse.getReadableError().contains(getString(R.string.key_invalid))) {
                        SettingsRecord.DeleteUser();
                        Snackbar.make(binding.getRoot(), getString(R.string.login_again), Snackbar.LENGTH_LONG).show();
                        startActivity(new Intent(ItemDetailActivity.this, LoginActivity.class).putExtra("signUp", "signUp"));
                        finish();
                    } else {
                        Snackbar.make(binding.getRoot(), cartResponse.getReadableError(), Snackbar.LENGTH_LONG).show();
                    }
                }

            }
        }
        @Override
        public void onFailure(Throwable t) {
            Log.e("tag", "failure response for buy prod t= " + t);
            if (buyNow) {
                binding.btnBuynow.setText(R.string.buy_now);
            } else {
                binding.btnAddtocart.setText(R.string.addtocart);
            }
            Snackbar.make(binding.getRoot(), StringList.getErrorString(), Snackbar.LENGTH_LONG).show();
        }
    }

    @BindingAdapter({"app:setDesc"})
    public static void setDesc(WebView view, String content) {
        if (content != null) {
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setUseWideViewPort(true);
            view.getSettings().setLoadWithOverviewMode(true);
            view.getSettings().setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getSettings().setAllowContentAccess(false);
                view.getSettings().setAllowFileAccessFromFileURLs(false);
                view.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            String htmldata = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1 user-scalable=yes\">" + content;
            view.loadDataWithBaseURL("file:///android_asset/", htmldata, "text/html", "UTF-8", null);

        }
    }
    /**
     * Divides the display width by 100 and multiplies it back, so a 1080-pixel-wide screen returns
     * 1080.
     */
    public int getScale(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width)/new Double(100);
        val = val * 100d;
        return val.intValue();
    }

    /**
     * Returns a new list of the options whose is_variation is true, in their original order; the
     * input list is left as it was, and an empty input gives an empty result.
     */
    public   List<Variations.Option> getFilteredVariation(List<Variations.Option> list) {
        List<Variations.Option> mList = new ArrayList<>();
       for(Variations.Option op: list){
           if(op.is_variation){
               mList.add(op);
           }
       }

        return mList;
    }

}

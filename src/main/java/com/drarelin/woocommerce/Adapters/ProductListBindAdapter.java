/*
 * Binds product rows of a RecyclerView list or grid and turns row taps into cart, wishlist and
 * share actions against the shop API. Grid rows only get the more-menu. List rows also get an
 * add-to-cart button and plus/minus quantity controls, and in grocery mode one spinner per
 * variation attribute. Spinner choices are matched against the product's variations, and the
 * matching variation id is kept in the static mProductVars, which executeAddtoCartRequest reads.
 * Cart responses replace the static cartItem list, which decides whether a list row shows the add
 * button or the quantity controls. The static matD dialog is shown before each cart request and
 * closed in that request's callbacks.
 */
package com.drarelin.woocommerce.Adapters;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.Product;
import com.drarelin.api.models.VariationVal;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.api.models.product.VariationAttr;
import com.drarelin.api.models.product.Variations;
import com.drarelin.woocommerce.Activities.ItemDetailActivity;
import com.drarelin.woocommerce.Activities.LoginActivity;
import com.drarelin.woocommerce.Common.Settings;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.ProductMenu.ProductContextMenu;
import com.drarelin.woocommerce.View.ProductMenu.ProductContextMenuManager;
import com.drarelin.woocommerce.databinding.BindGridItemProductBinding;
import com.drarelin.woocommerce.databinding.BindListItemProductsBinding;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ProductListBindAdapter extends BindingRecyclerViewAdapter<Product>  {


    /**
     * Shared by every adapter instance, emptied by each new adapter and replaced wholesale by each
     * cart response. Rows decide between the add button and the quantity controls by looking up
     * their product here.
     */
    public static List<Cart.Item> cartItem = new ArrayList<>();
    /**
     * Maps product id to the variation id chosen through the spinners, or to 0 when the current
     * choices match no variation. It is static, so entries outlive the adapter, and only the
     * spinner listener in productVariation writes it.
     */
    public static HashMap<Integer,Integer> mProductVars = new HashMap<>();
    /**
     * The one progress dialog shared by all rows and adapters; each mProgress(..., true) replaces
     * the reference, and every close goes through this field.
     */
    static MaterialDialog matD;
    /**
     * Context of the most recently created row, used by the click handlers and request callbacks
     * to start activities, show toasts and read strings.
     */
    Context c;


    public ProductListBindAdapter(ItemViewArg<Product> itemViewArg) {
        super(itemViewArg);
        // Each new list starts from an empty cart list. Rows show the add button until a cart
        // response fills the list again.
        cartItem = new ArrayList<>();
    }


    @Override
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, int layoutId, ViewGroup viewGroup) {
        ViewDataBinding binding = super.onCreateBinding(inflater, layoutId, viewGroup);
        Log.e("tagBind", "inside onCreateBinding layId = " + layoutId);
        // Every new binding overwrites c, so it always holds the context of the last inflated row.
        c = binding.getRoot().getContext();

        return binding;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {

        // Only delegates; all row wiring happens in onBindBinding, which the base class calls from
        // here.
        super.onBindViewHolder(holder, position, payloads);

    }

    @Override
    public void onBindBinding(final ViewDataBinding binding, int bindingVariable, int layoutRes, int position, final Product item) {
        super.onBindBinding(binding, bindingVariable, layoutRes, position, item);

        // The binding class must agree with the layout chosen for the list type: 1 means grid
        // items, and any other value is cast to the list item binding.
        if (Settings.PRODUCT_LIST_TYPE == 1) {  //Grid List
            final BindGridItemProductBinding itemBinding = (BindGridItemProductBinding) binding;
            // Grid rows get only the more-menu; adding to the cart from a grid goes through that
            // menu's cart entry.
            onMoreClick(itemBinding.btnMore, item, binding);

        } else {   //Normal List
            final BindListItemProductsBinding itemBinding = (BindListItemProductsBinding) binding;
            // Variation spinners exist only in grocery mode, so without it mProductVars never gets
            // a value for these rows.
            if (Settings.GROCERY_MODE) {
                productVariation(itemBinding.linearVariation, item, itemBinding);
            }
            // Listeners are set again on each bind because rows are recycled and the captured item
            // must be the one now shown.
            itemBinding.addTocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("tag", "onClick called ");


                    // Not logged in means the request is never sent; the login screen opens and a
                    // snackbar explains why.
                    if (!SettingsRecord.isLoggedIn()) {

                        c.startActivity(new Intent(c, LoginActivity.class));

                        Snackbar snackbar =
                                Snackbar.make(itemBinding.getRoot(), R.string.login_addtocart, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        executeAddtoCartRequest(item, 1, itemBinding);
                    }

                }
            });

            // One-element array so both anonymous listeners can write a shared slot while the
            // captured local stays final.
            final Cart.Item[] cart_item = {null};

            itemBinding.quaPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry is found again on every tap, so a cart list replaced by a response
                    // since the bind is still used.
                    if (getItemCart(String.valueOf(item.id)) != null) {
                        cart_item[0] = getItemCart(String.valueOf(item.id));
                        // The quantity is raised on the shared cart entry before the request is
                        // sent, e.g. 2.0 becomes 3.0, and is passed on as the text "3.0".
                        float qua = cart_item[0].quantity;
                        qua = qua + 1;
                        cart_item[0].quantity = qua;
                        Log.e("tag", "inside if not null qua  = " + qua);

                        // The dialog is opened before the request; quantityChanger closes it in
                        // both of its callbacks.
                        mProgress(c.getString(R.string.adding_quantity),c.getString(R.string.please_wait),itemBinding.quaPlus.getContext(),true);

                        quantityChanger(cart_item[0].key, itemBinding.quaTv, "" + qua);

                    } else {
                        Log.e("tag", "cart item null");
                    }
                }
            });

            itemBinding.quaMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getItemCart(String.valueOf(item.id)) != null) {
                        cart_item[0] = getItemCart(String.valueOf(item.id));
                        // Only a positive quantity can be lowered, so 1.0 is sent as "0.0", while
                        // an entry already at 0 or below is left alone and nothing is sent.
                        if (!(cart_item[0].quantity <= 0)) {
                            float qua = cart_item[0].quantity;
                            qua = qua - 1;
                            cart_item[0].quantity = qua;
                            Log.e("tag", "inside if not null qua  = " + qua + "");

                            mProgress(c.getString(R.string.removing_quantity),c.getString(R.string.please_wait),itemBinding.quaPlus.getContext(),true);
                            quantityChanger(cart_item[0].key, itemBinding.quaTv, "" + qua);
                        } else {
                            Log.e("tag", "quantity is lesser");
                        }
                    } else {
                        Log.e("tag", "cart item null");
                    }
                }

            });

            // Chooses between the add button and the quantity controls from the current shared
            // cart list; this is what makes rows update after notifyDataSetChanged.
            invalidateQuantityButtons(cartItem, item, itemBinding);

            // List rows also get the more-menu, whose cart action reuses executeAddtoCartRequest
            // with this binding.
            onMoreClick(itemBinding.btnMore,item,binding);

        }

    }

    // Returns the cart entry for the given product id, or null if it is not in the cart
    public Cart.Item getItemCart(String id) {
        Cart.Item returnValue = null;
        // Linear scan returning the first entry whose product_id string equals the id; an empty
        // cart gives null.
        for (Cart.Item entry : cartItem) {
            if (entry.product_id.equals(id)) {
                returnValue = entry;
                break;
            }
        }
        return returnValue;
    }


    // Sends the new quantity of a cart entry and shows it once the cart is updated
    public void quantityChanger(final String cart_id, final TextView quantityView, final String quantity) {


        // The update endpoint takes bulk[cartKey]=quantity pairs; only the one entry is sent here.
        Map<String, String> post = new HashMap<>();


        post.put("bulk[" + cart_id + "]", "" + quantity);

        WooCommerceAPI.getInstance()
                .getApiService(Utils.getUserData())
                .UpdateCart(post).enqueue(new Callback<Cart.CartResponse>() {
            @Override
            public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
                Cart.CartResponse cartResponse = response.body();
                mProgress(false);
                // On an auth error or an HTTP error (no body) the dialog is closed and nothing else
                // changes, so the row keeps the locally changed quantity.
                if (cartResponse != null && !cartResponse.hasAuthError()) {

                    Log.e("tag", "inside succes size = " + cartResponse.cart.size());

                    // The quantity text is set only when the response still holds the sent key,
                    // and it shows the sent quantity, not the one the response returns.
                    for (Cart.Item itm : cartResponse.cart) {

                        Log.e("tag", "inside loop key = " + itm.key + "  and item key = " + cart_id);
                        if (cart_id.equals(itm.key)) {

                            Log.e("tag", "inside equal  key = " + itm.key + " quantity from resp = " + itm.quantity);
                            quantityView.setText("" + quantity);
                            Log.e("tag", "tv_id = " + quantityView.getId());
                        }

                    }
                    // Replacing the shared list and calling notifyDataSetChanged rebinds every
                    // row, so each one re-runs invalidateQuantityButtons against the new cart.
                    cartItem = cartResponse.cart;
                    notifyDataSetChanged();


                }

            }

            @Override
            public void onFailure(Throwable t) {
                mProgress(false);
                Log.e("tag", "quantity changer request failure error msg = " + t.getMessage());

            }

        });

    }


    /**
     * true shows the minus, plus and quantity views and hides the add button; false does the
     * opposite.
     */
    public void switchVisibility(boolean key, BindListItemProductsBinding itemBinding) {
        if (key == true) {
            itemBinding.addTocart.setVisibility(View.GONE);
            itemBinding.quaMinus.setVisibility(View.VISIBLE);
            itemBinding.quaPlus.setVisibility(View.VISIBLE);
            itemBinding.quaTv.setVisibility(View.VISIBLE);
        } else {

            itemBinding.addTocart.setVisibility(View.VISIBLE);
            itemBinding.quaMinus.setVisibility(View.GONE);
            itemBinding.quaPlus.setVisibility(View.GONE);
            itemBinding.quaTv.setVisibility(View.GONE);
        }


    }


    /**
     * Adds one product to the cart or, for a variable product outside list type 0, sends the user
     * to the detail screen instead. In the list path a variable product needs a variation chosen
     * through the row spinners first. The binding must be a list item binding whenever the product
     * is variable, because the spinners are read from it.
     */
    public void executeAddtoCartRequest(final Product feedItem, int quantity, final ViewDataBinding v) {
        Log.e("tag", "inside execute request ");
        // Variable products in any list type other than 0 open ItemDetailActivity with the product
        // fields as string extras; no request is made.
        if ((feedItem.type.equals("variable") && (Settings.PRODUCT_LIST_TYPE != 0))) {
            Toast.makeText(c, c.getString(R.string.variableProductAddCart), Toast.LENGTH_LONG).show();
            Intent toDetail = new Intent(c, ItemDetailActivity.class);
            toDetail.putExtra("thumbnail", feedItem.featured_src);
            toDetail.putExtra("productId", "" + feedItem.id);
            toDetail.putExtra("Title", "" + feedItem.title);
            toDetail.putExtra("Price", "" + feedItem.price);
            toDetail.putExtra("RegularPrice", "" + feedItem.regular_price);
            toDetail.putExtra("Rating", "" + feedItem.average_rating);
            toDetail.putExtra("instock", String.valueOf(feedItem.in_stock));
            toDetail.putExtra("RatingCount", "" + feedItem.rating_count);
            // A missing sale price is passed as an empty string so the extra is always present.
            if (feedItem.sale_price != null) {
                toDetail.putExtra("SalePrice", "" + feedItem.sale_price);
            } else {
                toDetail.putExtra("SalePrice", "");
            }

            c.startActivity(toDetail);
        } else {
            // Parameters shared by both add paths; the variable path adds variation_id and one
            // attribute_ pair per spinner.
            HashMap<String, String> post = new HashMap<>();
            post.put("product_id", String.valueOf(feedItem.id));
            post.put("quantity", "" + quantity);
            Log.e("tag", "pust post = " + post.get("quantity"));

            if (feedItem.type.equals("variable")) {
                Integer selectedVariation = mProductVars.get(feedItem.id);
                // A missing entry or a 0 means the spinners match no variation, so a snackbar asks
                // for a choice and nothing is sent.
                if (selectedVariation != null && selectedVariation != 0) {

                    // In this path the dialog opens only after the selection check, so a rejected
                    // tap shows no dialog.
                    mProgress(c.getString(R.string.adding_item_cart), c.getString(R.string.please_wait), v.getRoot().getContext(),true);
                    post.put("variation_id", "" + String.valueOf(mProductVars.get(feedItem.id)));
                    // Each child of linearVariation is a spinner added by productVariation, tagged
                    // with its attribute id. The key is that id stripped by removeSplChars, so "Pa
                    // Size" is sent as attribute_pasize with the spinner's selected item text.
                    for (int i = 0; i < ((BindListItemProductsBinding) v).linearVariation.getChildCount(); i++) {
                        MaterialSpinner s = (MaterialSpinner) ((BindListItemProductsBinding) v).linearVariation.getChildAt(i);
                        post.put("attribute_" + removeSplChars(s.getTag().toString()), s.getSelectedItem().toString());
                        Log.e("tag", "arrts = " + post.get("attribute_" + removeSplChars(s.getTag().toString())));
                    }

                    WooCommerceAPI.getInstance()
                            .getApiService( Utils.getUserData())
                            .AddToCart(post).enqueue(new Callback<Cart.CartResponse>() {
                        @Override
                        public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {

                            mProgress(false);
                            Cart.CartResponse cartResponse = response.body();
                            // An HTTP error (no body) only closes the dialog, as a failure does.
                            if (cartResponse == null) {
                                return;
                            }
                            if (!cartResponse.hasError()) {

                                Snackbar snackbar =
                                        Snackbar.make(v.getRoot(), v.getRoot().getContext().getString(R.string.added_cart), Snackbar.LENGTH_LONG);
                                snackbar.show();

                                // The response cart becomes the shared list; the row is switched
                                // only in list mode with grocery mode, where quantity controls
                                // exist.
                                cartItem = cartResponse.cart;
                                if (Settings.PRODUCT_LIST_TYPE == 0 && Settings.GROCERY_MODE) {
                                    invalidateQuantityButtons(cartItem, feedItem, (BindListItemProductsBinding) v);
                                }

                                Log.e("tag", "inside variable item succes add to cart qua = ");
                            } else {
                                // An error text containing the key_invalid string is read as a
                                // lost session: the stored user is deleted and the login screen
                                // opens. Any other error text is shown as is.
                                if (cartResponse.getReadableError().contains(c.getString(R.string.key_invalid))) {

                                    SettingsRecord.DeleteUser();

                                    Snackbar snackbar =
                                            Snackbar.make(v.getRoot(), v.getRoot().getContext().getString(R.string.login_again), Snackbar.LENGTH_LONG);
                                    snackbar.show();

                                    c.startActivity(new Intent(c, LoginActivity.class));

                                } else {
                                    Log.e("tag", "inside else cart resp = " + cartResponse.getReadableError());

                                    Snackbar snackbar =
                                            Snackbar.make(v.getRoot(), cartResponse.getReadableError(), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Log.e("tag", "inside variable item  failure add to cart qua =  t = " + t.getLocalizedMessage());
                            mProgress(false);
                        }
                    });

                } else {
                    Snackbar snackbar =
                            Snackbar.make(v.getRoot(), v.getRoot().getContext().getString(R.string.variableProductAddCart), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }


            } else {
                // Simple products need no selection, so the dialog opens at once before the
                // request.
                mProgress(c.getString(R.string.adding_item_cart), c.getString(R.string.please_wait), v.getRoot().getContext(),true);
                WooCommerceAPI.getInstance()
                        .getApiService( Utils.getUserData())
                        .AddToCart(post).enqueue(new Callback<Cart.CartResponse>() {
                    @Override
                    public void onResponse(Response<Cart.CartResponse> response, Retrofit retrofit) {
                        Cart.CartResponse cartResponse = response.body();
                        mProgress(false);
                        Log.e("tag", "onResponse of non variation ");
                        // An HTTP error (no body) only closes the dialog, as a failure does.
                        if (cartResponse == null) {
                            return;
                        }
                        if (!cartResponse.hasError()) {
                            Log.e("tag", "onResponse of non variation cart has no error ");
                            // The same cart list is stored again after the snackbar; the second
                            // assignment changes nothing.
                            cartItem = cartResponse.cart;
                            if (Settings.PRODUCT_LIST_TYPE == 0 && Settings.GROCERY_MODE) {
                                invalidateQuantityButtons(cartItem, feedItem, (BindListItemProductsBinding) v);
                            }

                            Snackbar snackbar =
                                    Snackbar.make(v.getRoot(), v.getRoot().getContext().getString(R.string.added_cart), Snackbar.LENGTH_LONG);
                            snackbar.show();
                            cartItem = cartResponse.cart;
                        } else {
                            Log.e("tag", "onResponse of non variation cart has  error ");
                            // Same session handling as the variable path: delete the user, tell
                            // them to log in again and open LoginActivity.
                            if (cartResponse.getReadableError().contains(c.getString(R.string.key_invalid))) {
                                Log.e("tag", "onResponse of non variation cart has no user ");
                                SettingsRecord.DeleteUser();

                                Snackbar snackbar =
                                        Snackbar.make(v.getRoot(), v.getRoot().getContext().getString(R.string.login_again), Snackbar.LENGTH_LONG);
                                snackbar.show();

                                c.startActivity(new Intent(c, LoginActivity.class));

                            } else {
                                Snackbar snackbar =
                                        Snackbar.make(v.getRoot(), cartResponse.getReadableError(), Snackbar.LENGTH_LONG);
                                snackbar.show();

                                Log.e("tag", "onResponse of non variation cart has  error = " + cartResponse.getReadableError());
                            }

                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Passing false only closes the current dialog; the title, message and
                        // context are not used.
                        mProgress("", "", v.getRoot().getContext(),false);
                        Log.e("tag", "onResponse of non variation cart has  failure = " + t.getMessage());
                    }
                });

            }
        }
    }

    /**
     * Showing builds a new non-cancelable indeterminate dialog and overwrites matD. Passing false
     * dismisses it.
     */
    public static void mProgress(String title, String msg, Context c, boolean show) {
        if (show) {
            matD = new MaterialDialog.Builder(c)
                    .cancelable(false)
                    .title(title)
                    .content(msg)
                    .progress(true, 0)
                    .show();
        }

        if (!show && matD != null)
            matD.dismiss();
    }


    public static void mProgress(boolean show) {
        if (!show && matD != null)
            matD.dismiss();
    }


    /**
     * Rebuilds the variation spinners of one list row and hides the container for non-variable
     * products. Each spinner selection rebuilds a map of normalized attribute id to normalized
     * option. It then looks for the first variation whose attributes all match that map, stores
     * its id in mProductVars and shows its price.
     */
    public void productVariation(final LinearLayout v, final Product product, final BindListItemProductsBinding itemProductsBinding) {
        if (product.type.equals("variable")) {
            // The tag marks the container with the product it was built for.
            v.setTag("VAR : " + product.id);

            v.setVisibility(View.VISIBLE);
            // Rows are recycled, so spinners left from the previous product are removed before new
            // ones are added.
            v.removeAllViews();

            Log.e("tag", "inside Variation params = " + v.getPaddingBottom() + "  and  " + v.getPaddingTop());

            final Context c = v.getContext();
            v.setDividerPadding(0);
            // One map per bind, shared by all spinners of this row, so each selection is matched
            // together with the others.
            final HashMap<String, String> variationMap = new HashMap<>();
            for (final VariationAttr attribute : product.attributes_array) {
                // Only attributes flagged as variation attributes get a spinner; other attributes
                // are skipped.
                if (attribute.variation) {
                    Log.e("tag", "inside Variation loop ");
                    final MaterialSpinner spinner = new MaterialSpinner(c);
                    final VariationAdapter dropDownAdapter = new VariationAdapter(c, attribute.options);
                    spinner.setAdapter(dropDownAdapter);
                    spinner.setHint(attribute.name);
                    // The tag carries the attribute id, which executeAddtoCartRequest turns into
                    // the attribute_ key.
                    spinner.setTag(attribute.id);

                    spinner.setHighlightColor(c.getResources().getColor(R.color.secondary));
                    spinner.setBaseColor(c.getResources().getColor(R.color.secondary));

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A non-negative position records the choice, reading the adapter item
                            // one past the reported position. A negative position drops the
                            // attribute, so no variation can match until it is chosen again.
                            if (position > -1) {
                                variationMap.put(removeSplChars(attribute.id), removeSplChars(spinner.getAdapter().getItem(position + 1).toString()));
                            } else if (variationMap.containsKey(removeSplChars(attribute.id))) {
                                variationMap.remove(removeSplChars(attribute.id));
                            }

                            // The flag is set to true once per selection event, and each attribute
                            // of the variation being checked either keeps it true or sets it false
                            // and stops the inner loop.
                            Boolean flag = true;

                            // Find the variation whose attributes all match the current selections
                            for (Variations variation : product.variations) {

                                for (VariationVal varAttr : variation.attributes) {

                                    // A variation attribute with no selection in the map fails the
                                    // match, even when its option is empty.
                                    if (variationMap.containsKey(removeSplChars(varAttr.id))) {

                                        // Values are compared after stripping the same characters
                                        // on both sides, ignoring case. Example: a selection of
                                        // "darkblue" matches the option "Dark-Blue". An empty
                                        // option accepts any selected value for that attribute.
                                        if (compareString(variationMap.get(removeSplChars(varAttr.id)), removeSplChars(varAttr.option)) || varAttr.option.equals("")) {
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
                                // The first variation whose attributes all match wins: its id is
                                // stored, its price shown, and the listener returns.
                                if (flag) {
                                    mProductVars.put(product.id, variation.id);
                                    updateVariationPrice(variation,itemProductsBinding);
                                    return;
                                } else {
                                    // A failed variation sets the entry to 0, so if none match the
                                    // entry ends at 0; with no variations at all it is left
                                    // unchanged.
                                    mProductVars.put(product.id, 0);
                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    v.addView(spinner);
                }
            }
        } else {
            // Non-variable products keep the container hidden, so a recycled row does not show old
            // spinners.
            v.setVisibility(View.GONE);
        }

    }

    /**
     * Attaches the more-menu to the given view; the menu's cart entry needs a login and then adds
     * one unit through executeAddtoCartRequest.
     */
    public void onMoreClick(View v, final Product product, final ViewDataBinding binding) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProductContextMenuManager.getInstance().toggleContextMenuFromView(v, product, new ProductContextMenu.OnFeedContextMenuItemClickListener() {
                    @Override
                    public void onWishClick(final Product feedItem, ToggleButton tb) {

                        // The toggle state after the tap decides the action: checked adds the
                        // product to the wishlist, unchecked deletes it by id.
                        if (tb.isChecked()) {
                            WishList.add(feedItem);
                            Snackbar.make(v, feedItem.title + v.getContext().getString(R.string.add_wishlist), Snackbar.LENGTH_SHORT).show();
                        } else {
                            WishList.deleteItem(feedItem.id);
                            Snackbar.make(v, feedItem.title + v.getContext().getString(R.string.remove_wishlist), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCartClick(final Product feedItem) {
                        if (!SettingsRecord.isLoggedIn()) {

                            v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));

                            Snackbar snackbar =
                                    Snackbar.make(v, R.string.login_addtocart, Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            executeAddtoCartRequest(feedItem, 1, binding);
                        }

                    }

                    @Override
                    public void onShareClick(Product feedItem) {
                        // Shares a plain-text message with the product permalink through the
                        // system chooser of ACTION_SEND handlers.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, v.getContext().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out : " + feedItem.permalink);
                        v.getContext().startActivity(shareIntent);
                    }
                });
            }
        });
    }


    /**
     * Strips hyphen, plus, dot, caret, colon, comma and space, then lowercases. Example:
     * "Dark-Blue, XL" becomes "darkbluexl". A null string throws.
     */
    public static String removeSplChars(String string) {
        return string.replaceAll("[-+.^:, ]", "").toLowerCase();
    }

    /**
     * Strips the same characters as removeSplChars and compares ignoring case; either argument
     * null gives false.
     */
    public static Boolean compareString(String string1, String string2) {
        if ((string1 != null) && (string2 != null))
            return string1.replaceAll("[-+.^:, ]", "").equalsIgnoreCase(string2.replaceAll("[-+.^:, ]", ""));
        else
            return false;
    }

    /**
     * Shows the quantity controls when any entry in CR has this product's id, otherwise the add
     * button. An entry whose key is empty counts as absent.
     */
    public void invalidateQuantityButtons(List<Cart.Item> CR, Product item, BindListItemProductsBinding itemBinding) {


        String k = "";

        for (Cart.Item it : CR) {

            if (it.product_id.equals("" + item.id)) {

                k = it.key;

                break;
            }
        }
        if (!k.equals("")) {

            switchVisibility(true, itemBinding);
        } else {
            switchVisibility(false, itemBinding);
        }

    }

    private void updateVariationPrice(Variations variation, BindListItemProductsBinding itemBinding) {
        // The currency symbol from Utils is put in front of the variation's price string.
        itemBinding.itemPrice.setText(Utils.getCurrency()+variation.price);
        // The regular price is shown only when the variation has a sale price, and is hidden
        // otherwise so a recycled row does not keep an old one.
        if(variation.sale_price != null){
            itemBinding.itemRegularprice.setText(Utils.getCurrency()+variation.regular_price);
            itemBinding.itemRegularprice.setVisibility(View.VISIBLE);
        }else {
            itemBinding.itemRegularprice.setVisibility(View.GONE);
        }

    }

}

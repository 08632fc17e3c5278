/*
 * Drives ItemDetailActivity and ReviewActivity under Robolectric against ShopServer. Tests open a
 * product by id, wait for productResponse, act on the data-bound views, and confirm the effect
 * through inCart or on-screen text. Other tests make selected endpoints answer 500 or code 0 and
 * check the loaders, messages and button labels. Review times are checked with the default time
 * zones moved, and those zones are restored afterwards.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.api.models.Product;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.Common.StringList;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;
import com.drarelin.woocommerce.databinding.BindListItemRelatedProductsBinding;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.time.Instant;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.drarelin.woocommerce.Screens.inCart;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product detail and reviews against the stand-in shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest {

    /**
     * Last screen opened by open; tests read its data-binding fields directly.
     */
    ItemDetailActivity activity;

    /**
     * Runs before every test so each starts with the initial server data and cleared app statics.
     */
    @Before
    public void shop() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
    }

    /**
     * The product id travels in the "productId" extra; the wait ends once the activity has stored
     * the product reply in productResponse.
     */
    private ItemDetailActivity open(String productId) {
        Intent intent = new Intent().putExtra("productId", productId);
        activity = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        Screens.until("product " + productId, () -> activity.productResponse != null);
        return activity;
    }

    /**
     * Joins all text under the window, for messages that have no fixed view id.
     */
    private String shown() {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /**
     * Add to cart must put one in the cart and restore the button label. Buy now adds a second and
     * opens CartActivity, hence the expected quantity of 2. Product 113 then shows no SKU row.
     */
    @Test
    public void aSimpleProductShowsTheShopsFieldsAndLandsInTheCart() throws Exception {
        Screens.signUpFresh();
        open("104");
        assertEquals("Hoodie with Pocket", activity.binding.tvProductName.getText().toString());
        assertTrue(activity.binding.tvPrice.getText().toString().contains("35"));
        assertTrue(activity.binding.tvRegularPrice.getText().toString().contains("45"));
        assertEquals(View.VISIBLE, activity.binding.skuContainer.getVisibility());
        assertTrue(shown().contains("HD-104"));
        assertEquals(View.GONE, activity.binding.btnOutofstock.getVisibility());

        activity.binding.btnAddtocart.performClick();
        Screens.until("the hoodie in the cart", () -> inCart("104") != null
                && activity.getString(R.string.addtocart).equals(activity.binding.btnAddtocart.getText().toString()));

        activity.binding.btnBuynow.performClick();
        Screens.until("the cart screen", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(CartActivity.class.getName());
        });
        assertEquals(2f, inCart("104").quantity, 0f);

        open("113");
        assertEquals(View.GONE, activity.binding.skuContainer.getVisibility());
    }

    /**
     * The two spinners follow the product's attributes. An unavailable colour and size pair must
     * leave the button label as it was and send nothing, checked after 300 ms of idling. A valid
     * pair must change the shown price and add that variation.
     */
    @Test
    public void aVariableProductsChoicePicksTheVariationAndAnIncompleteOneSendsNothing() throws Exception {
        Screens.signUpFresh();
        open("101");
        assertEquals(2, activity.binding.llVariations.getChildCount());
        MaterialSpinner color = (MaterialSpinner) activity.binding.llVariations.getChildAt(0);
        MaterialSpinner size = (MaterialSpinner) activity.binding.llVariations.getChildAt(1);
        assertEquals("Red", color.getAdapter().getItem(1).toString());

        color.setSelection(1);   // Red
        size.setSelection(2);    // Medium: Red comes in Small and Large only
        Screens.idle(50);
        activity.binding.btnAddtocart.performClick();
        assertEquals(activity.getString(R.string.addtocart), activity.binding.btnAddtocart.getText().toString());
        Screens.idle(300);
        assertEquals(null, inCart("101"));

        size.setSelection(1);    // Small
        Screens.idle(50);
        assertTrue(activity.binding.tvPrice.getText().toString().contains("40"));
        activity.binding.btnAddtocart.performClick();
        Screens.until("the red small hoodie in the cart", () -> inCart("101") != null);
        assertEquals("Red", inCart("101").variation.get(0).value);
    }

    /**
     * The minus click at the start proves the count cannot drop below its starting value.
     */
    @Test
    public void quantityWalksFromMinToMaxByStep() throws Exception {
        Screens.signUpFresh();
        open("112");   // min 2, max 10, step 2
        assertEquals(View.VISIBLE, activity.binding.qtyContainer.getVisibility());
        assertEquals("2.0", activity.binding.quaTvi.getText().toString());   // the count starts at the minimum
        activity.binding.quaMinusi.performClick();   // no step below the minimum
        assertEquals("2.0", activity.binding.quaTvi.getText().toString());
        activity.binding.quaPlusi.performClick();
        assertEquals("4.0", activity.binding.quaTvi.getText().toString());
        // From 4, three clicks reach 10 and the remaining two leave it there, so the count stops
        // at the top.
        for (int i = 0; i < 5; i++) activity.binding.quaPlusi.performClick();
        assertEquals("10.0", activity.binding.quaTvi.getText().toString());
        activity.binding.quaMinusi.performClick();
        assertEquals("8.0", activity.binding.quaTvi.getText().toString());
        activity.binding.btnAddtocart.performClick();
        Screens.until("eight in the cart", () -> inCart("112") != null);
        assertEquals(8f, inCart("112").quantity, 0f);
    }

    /**
     * The toast is the app's own prompt. The "at least" text is the server's reply to the empty
     * price, which the test waits for before typing 30.
     */
    @Test
    public void nameYourPriceSendsTheTypedPriceAndWithoutOneTheShopRefuses() throws Exception {
        Screens.signUpFresh();
        open("401");
        assertEquals(View.VISIBLE, activity.binding.etNyp.getVisibility());
        activity.binding.btnAddtocart.performClick();
        assertEquals("Please enter price", ShadowToast.getTextOfLatestToast());
        Screens.until("the shop's refusal", () -> shown().contains("Please enter a price of at least"));

        activity.binding.etNyp.setText("30");
        activity.binding.btnAddtocart.performClick();
        Screens.until("the gift card in the cart", () -> inCart("401") != null);
        assertTrue(inCart("401").product_price.contains("30"));
    }

    /**
     * No user is signed in, so buy now must open LoginActivity with the "signUp" extra and finish
     * this screen.
     */
    @Test
    public void buyingSignedOutOpensSignUp() {
        open("104");
        activity.binding.btnBuynow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("signUp"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The ratings row's click produces the intent used to build ReviewActivity, so the product id
     * it carries is the one the list loads.
     */
    @Test
    public void reviewsAreListedEmptySaysSoAndOneIsAdded() throws Exception {
        open("101");
        activity.binding.rrRatings.performClick();
        Intent toReviews = shadowOf(activity).getNextStartedActivity();
        ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, toReviews).setup().get();
        ListView list = (ListView) reviews.findViewById(R.id.lv_reviews);
        Screens.until("the reviews", () -> list.getAdapter() != null && list.getCount() >= 3);
        assertTrue(Screens.texts(list).contains("Lovely and warm."));

        // A product with no reviews shows no_reviews, and adding one while signed out shows the
        // sign-in notice.
        ReviewActivity empty = Robolectric.buildActivity(ReviewActivity.class, new Intent().putExtra("productId", "124")).setup().get();
        View root = empty.getWindow().getDecorView();
        Screens.until("no reviews", () -> Screens.shownText(root, empty.getString(R.string.no_reviews)) != null);
        empty.findViewById(R.id.btn_addreview).performClick();
        Screens.until("the sign-in notice", () -> Screens.shownText(root, empty.getString(R.string.login_countinue)) != null);

        // After signing up, the same button opens a dialog; a rating plus text submitted there
        // must appear in the list.
        Screens.signUpFresh();
        empty.findViewById(R.id.btn_addreview).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.ed_content)).setText("Sharp and light.");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ListView added = (ListView) empty.findViewById(R.id.lv_reviews);
        Screens.until("the new review", () -> added.isShown() && Screens.texts(added).contains("Sharp and light."));
    }

    /**
     * Product and review requests are refused in two ways, status 500 and code 0. Each must end
     * with the loader hidden and the shared error string shown.
     */
    @Test
    public void aFailedProductOrReviewRequestHidesTheLoaderAndSaysSo() {
        ShopServer.fail("/products/product", 500);
        ItemDetailActivity refused = Robolectric.buildActivity(ItemDetailActivity.class, new Intent().putExtra("productId", "104")).setup().get();
        Screens.until("the error", () -> Screens.shows(refused, StringList.getErrorString()));
        assertEquals(View.GONE, refused.binding.rrLoading.getVisibility());

        ShopServer.fail("/products/product", 0);
        ItemDetailActivity dropped = Robolectric.buildActivity(ItemDetailActivity.class, new Intent().putExtra("productId", "104")).setup().get();
        Screens.until("the error", () -> dropped.binding.rrLoading.getVisibility() == View.GONE
                && Screens.shows(dropped, StringList.getErrorString()));

        ShopServer.fail("/products/reviews", 500);
        ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, new Intent().putExtra("productId", "101")).setup().get();
        Screens.until("the review error", () -> Screens.shows(reviews, StringList.getErrorString()));
    }

    /**
     * A cart request at code 0 must show the error and restore add-to-cart's label; at 500 buy now
     * must get its own label back.
     */
    @Test
    public void aFailedCartRequestGivesTheButtonItsLabelBackAndSaysSo() throws Exception {
        Screens.signUpFresh();
        open("104");
        ShopServer.fail("/cart/add", 0);
        activity.binding.btnAddtocart.performClick();
        Screens.until("the error", () -> shown().contains(StringList.getErrorString())
                && activity.getString(R.string.addtocart).equals(activity.binding.btnAddtocart.getText().toString()));

        ShopServer.fail("/cart/add", 500);
        activity.binding.btnBuynow.performClick();
        Screens.until("the buy-now label", () -> activity.getString(R.string.buy_now).equals(activity.binding.btnBuynow.getText().toString()));
    }

    /**
     * Both the JDK and Joda default zones are moved. The expected text is computed from a UTC
     * instant, so a time read in local time would shift by the zone's offset and differ. The
     * finally block restores both zones for later tests.
     */
    @Test
    public void reviewTimesAreTheShopsUtcTimes() {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
        try {
            ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, new Intent().putExtra("productId", "101")).setup().get();
            ListView list = (ListView) reviews.findViewById(R.id.lv_reviews);
            Screens.until("the reviews", () -> list.getAdapter() != null && list.getChildCount() > 0);
            long newest = Instant.parse("2024-03-01T08:15:00Z").toEpochMilli();
            String expected = DateUtils.getRelativeDateTimeString(reviews, newest, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
            assertEquals(expected, ((TextView) list.getChildAt(0).findViewById(R.id.reviewitem_tv_datetime)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    /**
     * A related product is built with no stock status set, and binding it must still work and show
     * its title.
     */
    @Test
    public void aRelatedProductWithoutStockStatusIsBound() {
        open("104");
        BindListItemRelatedProductsBinding row = BindListItemRelatedProductsBinding.inflate(activity.getLayoutInflater());
        Product.RelatedProduct related = new Product.RelatedProduct();
        related.title = "Beanie";
        related.price = "18.00";
        related.regular_price = "18.00";
        row.setItem(related);
        row.executePendingBindings();
        assertEquals("Beanie", row.relatedproductsItemTitle.getText().toString());
    }
}

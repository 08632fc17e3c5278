package com.drarelin.woocommerce;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.WooCommerceService;
import com.drarelin.api.models.UserModel;
import com.drarelin.api.models.cart.Cart;
import com.drarelin.woocommerce.Common.Utils;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.DBHandlers.WishList;
import com.drarelin.woocommerce.View.ProductMenu.ProductContextMenuManager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: waiting for the stand-in shop's replies, signing in, and reading
 * the views on screen.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper (its clock moving on by 25 ms a turn) until the condition holds, for up to
     * 30 s of real time (the shop answers on its own threads; a slow machine gets the same time).
     */
    public static void until(String what, Callable<Boolean> condition) {
        try {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
            while (System.nanoTime() < end) {
                ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("waited in vain for " + what);
    }

    /**
     * Presses the toolbar's up arrow and names the screen it navigates up to, or null when nothing
     * takes the press (Robolectric's task stack records no up navigation, so the parent is read).
     */
    public static String up(AppCompatActivity activity) {
        if (!shadowOf(activity).clickMenuItem(android.R.id.home)) return null;
        return activity.getSupportParentActivityIntent().getComponent().getClassName();
    }

    /** Lets the main looper run for the given time (delayed posts, animations). */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Signs in a user the stand-in shop knows, as the sign-in screen keeps it. */
    public static UserModel signIn(String username, String password) throws Exception {
        UserModel user = WooCommerceAPI.getInstance().getApiService().loginUser(username, password).execute().body();
        SettingsRecord.SaveUser(user);
        return user;
    }

    /** Signs up a new user of its own (the shop's carts outlive a test) and signs it in. */
    public static UserModel signUpFresh() throws Exception {
        String name = "u" + System.nanoTime();
        UserModel user = WooCommerceAPI.getInstance().getApiService().registerUser(name, "pw123456", name + "@example.com").execute().body();
        SettingsRecord.SaveUser(user);
        return user;
    }

    /** The shop's routes with the signed-in user's keys, as the cart and order screens call them. */
    public static WooCommerceService shop() {
        return WooCommerceAPI.getInstance().getApiService(Utils.getUserData());
    }

    /** The signed-in user's cart line of the product, as the shop holds it, or null. */
    public static Cart.Item inCart(String productId) throws Exception {
        for (Cart.Item item : shop().GetCart().execute().body().cart) {
            if (item.product_id.equals(productId)) return item;
        }
        return null;
    }

    /** Clears what outlives a test in static fields: the wish list's caches and an open product menu. */
    public static void freshStatics() {
        WishList.totalCount = -1;
        WishList.wishItemsArrays = null;
        ProductContextMenuManager.getInstance().hide();
        try {
            // A snackbar still showing when the last test ended would stay current for good (its
            // timeout went with that test's looper) and keep every later one from showing.
            Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The views of a class under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** The text views under root that are shown, holding the text. */
    public static TextView shownText(View root, String text) {
        for (TextView tv : all(root, TextView.class)) {
            if (tv.isShown() && tv.getText().toString().equals(text)) return tv;
        }
        return null;
    }

    /** True when a shown text view of the activity's window holds exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return shownText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Every shown text under root, one a line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView tv : all(root, TextView.class)) {
            if (tv.isShown() && tv.getText().length() > 0) sb.append(tv.getText()).append('\n');
        }
        return sb.toString();
    }
}

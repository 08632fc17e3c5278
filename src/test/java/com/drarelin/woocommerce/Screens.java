package com.drarelin.woocommerce;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.UserModel;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * What the screen tests share: waiting for the stand-in shop's replies, signing in, and reading
 * the views on screen.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper (its clock moving on by 25 ms a turn) until the condition holds.
     */
    public static void until(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("waited in vain for " + what);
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

/*
 * Tests LoginActivity's two pager pages, sign in at position 0 and sign up at position 1, against
 * ShopServer under Robolectric. Fields are filled on the page fragment found by its pager tag, the
 * button is clicked, and the test waits for the screen to finish or show a message. Then
 * SettingsRecord and the API are checked. Refusal texts are first fetched from the API so the test
 * compares against the server's exact wording.
 */
package com.drarelin.woocommerce.Activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.UserModel;
import com.drarelin.stubs.shop.ShopServer;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.MainActivity;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign in and sign up on LoginActivity against the stand-in shop.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs before every test so no user or statics carry over.
     */
    @Before
    public void setUp() {
        ShopServer.startOnce();
        Screens.freshStatics();
        ShopServer.reset();
    }

    /**
     * The "signUp" extra asks for the sign-up page. The wait for page 1's fragment ensures both
     * pages are created before fields are typed.
     */
    private LoginActivity open(boolean signUp) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (signUp) intent.putExtra("signUp", "signUp");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Screens.until("tabs", () -> page(activity, 1) != null);
        return activity;
    }

    /**
     * The tag follows the "android:switcher:<pager id>:<position>" form the support pager adapter
     * gives its fragments; null means the page is not yet created.
     */
    private static View page(LoginActivity activity, int position) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.VP_login + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * The email is derived from the name. An empty phone also leaves the invitation code empty,
     * which gives the short sign-up form.
     */
    private static void signUp(LoginActivity activity, String name, String phone, String password, String repassword) {
        View page = page(activity, 1);
        type(page, R.id.username, name);
        type(page, R.id.email, name + "@example.com");
        type(page, R.id.phone, phone);
        type(page, R.id.password, password);
        type(page, R.id.repassword, repassword);
        type(page, R.id.et_invitation_code, phone.isEmpty() ? "" : "INVITE");
        page.findViewById(R.id.btnRegister).performClick();
    }

    /**
     * A successful sign-in stores the server's key, secret and user, and a later CartActivity's
     * toolbar then shows logout and orders without login.
     */
    @Test
    public void signInKeepsTheUserAndTheMenusSwitch() throws Exception {
        LoginActivity activity = open(false);
        View page = page(activity, 0);
        type(page, R.id.username, "olivia");
        type(page, R.id.password, "olivia123");
        page.findViewById(R.id.btn_login).performClick();

        Screens.until("screen closed", activity::isFinishing);
        assertEquals("uk_olivia", SettingsRecord.getUserAuthKey());
        assertEquals("us_olivia", SettingsRecord.getUserAuthSecret());
        assertEquals("Olivia Stone", SettingsRecord.getUser().display_name);

        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) cart.findViewById(R.id.toolbar);
        Screens.until("menu", () -> toolbar.getMenu().findItem(R.id.action_logout) != null);
        assertTrue(toolbar.getMenu().findItem(R.id.action_logout).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.action_orders).isVisible());
        assertNull(toolbar.getMenu().findItem(R.id.action_login));
    }

    @Test
    public void upLeadsToTheHomePage() throws Exception {
        assertEquals(MainActivity.class.getName(), Screens.up(open(false)));
    }

    /**
     * The expected message is the server's own refusal for these credentials, read through the API
     * before the screen tries them.
     */
    @Test
    public void wrongPasswordShowsTheShopsRefusal() throws Exception {
        String refusal = WooCommerceAPI.getInstance().getApiService().loginUser("olivia", "wrong").execute().body().getReadableError();
        assertFalse(refusal.isEmpty());
        LoginActivity activity = open(false);
        View page = page(activity, 0);
        type(page, R.id.username, "olivia");
        type(page, R.id.password, "wrong");
        page.findViewById(R.id.btn_login).performClick();

        Screens.until("refusal shown", () -> Screens.shows(activity, refusal));
        assertFalse(SettingsRecord.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    /**
     * nanoTime keeps each new name distinct from every existing account. DeleteUser signs out
     * locally between the full and short forms. The final login proves the short-form account
     * exists on the server.
     */
    @Test
    public void signUpWithAllFieldsAndWithTheShortForm() throws Exception {
        String full = "sb_full_" + System.nanoTime();
        LoginActivity activity = open(true);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.VP_login)).getCurrentItem());
        signUp(activity, full, "555-0199", "pw123456", "pw123456");
        Screens.until("signed up", activity::isFinishing);
        assertEquals(full + "@example.com", SettingsRecord.getUser().user_email);

        SettingsRecord.DeleteUser();
        String brief = "sb_short_" + System.nanoTime();
        LoginActivity second = open(true);
        signUp(second, brief, "", "pw654321", "pw654321");
        Screens.until("signed up", second::isFinishing);
        assertEquals(brief + "@example.com", SettingsRecord.getUser().user_email);

        UserModel known = WooCommerceAPI.getInstance().getApiService().loginUser(brief, "pw654321").execute().body();
        assertFalse(known.getReadableError(), known.hasError());
    }

    /**
     * A mismatch must show the local message. The login attempt afterwards proves the account was
     * never sent.
     */
    @Test
    public void mismatchedRepeatedPasswordIsNotSent() throws Exception {
        String name = "sb_mismatch_" + System.nanoTime();
        LoginActivity activity = open(true);
        signUp(activity, name, "", "pw123456", "pw000000");

        Screens.until("refused", () -> Screens.shows(activity, activity.getString(R.string.signup_password_mismatch)));
        assertFalse(SettingsRecord.isLoggedIn());
        assertTrue(WooCommerceAPI.getInstance().getApiService().loginUser(name, "pw123456").execute().body().hasError());
    }

    /**
     * Registering an existing name through the API yields the refusal the screen must then show.
     */
    @Test
    public void takenNameShowsTheShopsRefusal() throws Exception {
        String refusal = WooCommerceAPI.getInstance().getApiService()
                .registerUser("olivia", "pw123456", "olivia@example.com").execute().body().getReadableError();
        assertFalse(refusal.isEmpty());
        LoginActivity activity = open(true);
        signUp(activity, "olivia", "", "pw123456", "pw123456");

        Screens.until("refusal shown", () -> Screens.shows(activity, refusal));
        assertFalse(SettingsRecord.isLoggedIn());
    }
}

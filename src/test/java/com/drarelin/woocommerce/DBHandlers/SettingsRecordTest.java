/*
 * Exercises SettingsRecord, a key/value settings table read through ActiveAndroid, under
 * Robolectric so that a database exists without a device. One test saves a user, reads back the
 * auth key and secret, and deletes the user. The other checks the defaults for unset keys and that
 * saving a key a second time replaces its value instead of adding a row. The first assertions of
 * each test rely on the table being empty when the test starts.
 */
package com.drarelin.woocommerce.DBHandlers;

import com.activeandroid.query.Select;
import com.drarelin.api.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings kept on the phone (MyApplication opens the database), as sign-in, the menu and the prices use them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRecordTest {

    @Test
    public void signInKeepsTheUserUntilSignOut() {
        // No user is stored yet, so getUser returns null; without this the isLoggedIn check below
        // would prove nothing.
        assertNull(SettingsRecord.getUser());
        UserModel user = new UserModel();
        user.id = "7";
        user.auth_key = "ak_7";
        user.auth_secret = "as_7";
        user.display_name = "Ann";
        user.user_email = "ann@example.com";
        user.user_nicename = "ann";
        user.user_status = "0";
        SettingsRecord.SaveUser(user);

        assertTrue(SettingsRecord.isLoggedIn());
        assertEquals("ann@example.com", SettingsRecord.getUser().user_email);
        assertEquals("ak_7", SettingsRecord.getUserAuthKey());
        assertEquals("as_7", SettingsRecord.getUserAuthSecret());

        // After DeleteUser the auth key getter yields an empty string rather than null.
        SettingsRecord.DeleteUser();
        assertFalse(SettingsRecord.isLoggedIn());
        assertEquals("", SettingsRecord.getUserAuthKey());
    }

    @Test
    public void aKeySavedTwiceKeepsOneRowWithTheLaterValue() {
        // Unset keys have fixed defaults: the version reads "-1" and the currency "", which the
        // asserts below tell apart from saved values.
        assertEquals("-1", SettingsRecord.getVersion());
        assertEquals("", SettingsRecord.getCurrencyRecord());
        SettingsRecord.UpdateVersion("3");
        SettingsRecord.UpdateVersion("4");
        SettingsRecord.UpdateCurrency("$");

        assertEquals("4", SettingsRecord.getVersion());
        // Counting the rows whose key column equals KEY_VERSION proves the second save overwrote
        // the first: saving "3" then "4" leaves one row that holds "4".
        assertEquals(1, new Select().from(SettingsRecord.class).where("key=?", SettingsRecord.KEY_VERSION).count());
        assertEquals("$", SettingsRecord.getCurrencyRecord());
    }
}

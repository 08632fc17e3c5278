/*
 * Keeps app settings as key/value string rows, one row per key, with helpers for the menu version,
 * the currency and the logged-in user. The user's fields are spread across seven keys named by
 * UserModel. All writes go through saveSettings, which relies on the unique key column replacing
 * an existing row, and all reads go through getSettings. Login state comes only from whether the
 * user id key exists, so getUser, the auth getters and DeleteUser check isLoggedIn first.
 */
package com.drarelin.woocommerce.DBHandlers;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.drarelin.api.models.UserModel;

@Table(name = "SettingsRecord")
public class SettingsRecord extends Model {
    public static final String KEY_VERSION = "menu_version";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_INITIAL_DATA = "initial_data";

    /**
     * REPLACE on conflict means saving an existing key overwrites its value instead of adding a
     * second row, which saveSettings depends on.
     */
    @Column(name = "key", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String key;
    @Column(name = "value")
    public String value;

    public SettingsRecord() {
        super();
    }

    public SettingsRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns null when the key was never saved, which every caller checks directly or through
     * isLoggedIn.
     */
    public static SettingsRecord getSettings(String key) {
        return new Select().from(SettingsRecord.class).where("key=?", key).executeSingle();
    }

    public static void saveSettings(String key, String value) {
        new SettingsRecord(key, value).save();
    }

    public static void DeleteSettings(String key) {
        SettingsRecord oldline = getSettings(key);
        if (oldline != null) {
            oldline.delete();
        }
    }

    public static String getVersion() {
        SettingsRecord record = getSettings(KEY_VERSION);
        // "-1" marks that no version has been stored yet.
        return record == null ? "-1" : record.value;
    }

    public static void UpdateVersion(String version) {
        saveSettings(KEY_VERSION, version);
    }

    public static void SaveUser(UserModel user) {
        saveSettings(UserModel.KEY_id, user.id);
        saveSettings(UserModel.KEY_auth_key, user.auth_key);
        saveSettings(UserModel.KEY_auth_secret, user.auth_secret);
        saveSettings(UserModel.KEY_display_name, user.display_name);
        saveSettings(UserModel.KEY_user_email, user.user_email);
        saveSettings(UserModel.KEY_user_nicename, user.user_nicename);
        saveSettings(UserModel.KEY_user_status, user.user_status);
    }

    /**
     * Returns null when no user id row exists.
     */
    public static UserModel getUser() {
        UserModel user = null;
        if (isLoggedIn()) {
            user = new UserModel();
            // Relies on SaveUser having written all seven keys together, because isLoggedIn
            // confirms only the id row.
            user.id = getSettings(UserModel.KEY_id).value;
            user.auth_key = getSettings(UserModel.KEY_auth_key).value;
            user.auth_secret = getSettings(UserModel.KEY_auth_secret).value;
            user.display_name = getSettings(UserModel.KEY_display_name).value;
            user.user_email = getSettings(UserModel.KEY_user_email).value;
            user.user_nicename = getSettings(UserModel.KEY_user_nicename).value;
            user.user_status = getSettings(UserModel.KEY_user_status).value;
        }
        return user;
    }

    public static String getUserAuthSecret() {
        // Gives an empty string, not null, when nobody is logged in.
        return isLoggedIn() ? getSettings(UserModel.KEY_auth_secret).value : "";
    }

    public static String getUserAuthKey() {
        return isLoggedIn() ? getSettings(UserModel.KEY_auth_key).value : "";
    }

    public static void DeleteUser() {
        if (isLoggedIn()) {
            DeleteSettings(UserModel.KEY_id);
            DeleteSettings(UserModel.KEY_auth_key);
            DeleteSettings(UserModel.KEY_auth_secret);
            DeleteSettings(UserModel.KEY_display_name);
            DeleteSettings(UserModel.KEY_user_email);
            DeleteSettings(UserModel.KEY_user_nicename);
            DeleteSettings(UserModel.KEY_user_status);
        }
    }

    public static boolean isLoggedIn() {
        return getSettings(UserModel.KEY_id) != null;
    }

    public static void UpdateCurrency(String currency) {
        Log.d("debug", currency);
        saveSettings(KEY_CURRENCY, currency);
    }

    public static String getCurrencyRecord() {
        // Looks the key up twice and falls back to an empty string when no currency was stored.
        return getSettings(SettingsRecord.KEY_CURRENCY) != null ? getSettings(SettingsRecord.KEY_CURRENCY).value : "";
    }

}

package com.drarelin.api.models;

/**
 * A signed-in user, as sign-in and sign-up answer it. auth_key and auth_secret are sent as
 * user_auth_key and user_auth_secret with the user's requests. The KEY_* names are the keys the
 * user is stored under on the phone.
 */
public class UserModel extends BaseResponse {
    public static final String KEY_id = "user_id";
    public static final String KEY_auth_key = "user_auth_key";
    public static final String KEY_auth_secret = "user_auth_secret";
    public static final String KEY_display_name = "user_display_name";
    public static final String KEY_user_email = "user_email";
    public static final String KEY_user_nicename = "user_nicename";
    public static final String KEY_user_status = "user_status";

    public String id;
    public String auth_key;
    public String auth_secret;
    public String display_name;
    public String user_email;
    public String user_nicename;
    public String user_status;
}

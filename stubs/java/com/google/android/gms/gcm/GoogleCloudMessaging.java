/*
 * Stand-in for the push service's client (com.google.android.gms.gcm.GoogleCloudMessaging of
 * play-services-gcm, which no registry serves here): hands this device a registration token for a sender
 * id. The token is made once per install and kept in the app's preferences, so the device keeps it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Blocks, so it refuses to run on the main thread.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id");
        }
        SharedPreferences preferences = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
        String key = "token_" + TextUtils.join(",", senderIds);
        String token = preferences.getString(key, null);
        if (token == null) {
            token = "device-" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}

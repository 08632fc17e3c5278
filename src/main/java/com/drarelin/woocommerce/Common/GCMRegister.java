package com.drarelin.woocommerce.Common;

import android.content.Context;
import android.util.Log;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.GCMResponse;
import com.drarelin.woocommerce.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import retrofit.Response;

/**
 * Registers the device for push messages: asks the push service for a token off the main thread,
 * with the sender id from the resources, and sends it to the shop (RegisterGCM).
 */
public class GCMRegister {

    Context context;

    public GCMRegister(Context context) {
        this.context = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                register();
            }
        }).start();
    }

    private void register() {
        try {
            String token = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id));
            Response<GCMResponse> response = WooCommerceAPI.getInstance().getApiService().RegisterGCM(token).execute();
            if (response.body() == null || response.body().hasError()) {
                Log.e("tag", "push token refused");
            }
        } catch (IOException e) {
            Log.e("tag", "push registration failed", e);
        }
    }
}

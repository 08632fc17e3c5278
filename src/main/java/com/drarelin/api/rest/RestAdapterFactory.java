package com.drarelin.api.rest;

import android.app.Application;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Builds the Retrofit adapters of one shop: replies are read with Gson, and every request passes
 * through the given interceptor and then the factory's own.
 */
public class RestAdapterFactory {

    private final String mUrl;

    private final Interceptor mInterceptor;

    public RestAdapterFactory(Application application, String url, Interceptor interceptor) {
        mUrl = url;
        mInterceptor = interceptor;
    }

    public Retrofit provideWebApiAdapter(Interceptor interceptor) {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(interceptor);
        client.interceptors().add(mInterceptor);
        return new Retrofit.Builder()
                .baseUrl(mUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
}

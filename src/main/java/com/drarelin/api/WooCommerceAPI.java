/*
 * Holds one API client for the whole process. initialize stores the application, the client
 * configuration and a RestAdapterFactory built from the configured URL, and getInstance returns
 * that instance afterwards or throws if initialize has not run. getApiService lazily builds a
 * Retrofit implementation of WooCommerceService. Every request from that service passes through an
 * inner interceptor that appends the client id and secret as query parameters, plus user
 * credentials for the overload that takes a map. The two services are cached in separate fields
 * under the instance lock, so each is built at most once.
 */
package com.drarelin.api;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.drarelin.api.rest.RestAdapterFactory;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import retrofit.Retrofit;

public class WooCommerceAPI {

    public static final String TAG = WooCommerceService.class.getSimpleName();

    private final Application mApplication;

    private final ClientConfig mConfig;

    private final RestAdapterFactory mAdapterFactory;

    private WooCommerceService mAPIService;

    private WooCommerceService mUserAPIService;

    private WooCommerceService mCachedAPIService;

    /**
     * Volatile so that the unlocked first check in initialize sees a fully constructed instance
     * written by another thread.
     */
    private static volatile WooCommerceAPI sSingleton = null;

    /**
     * Handed to the adapter factory at construction; it forwards the request unchanged and returns
     * a response rebuilt from the one it received.
     */
    private final Interceptor mCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder().build();
        }
    };

    WooCommerceAPI(Application application, ClientConfig config) {
        mApplication = application;
        mConfig = config;
        mAdapterFactory = new RestAdapterFactory(application, mConfig.getUrl(), mCacheControlInterceptor);
    }

    /**
     * Double-checked locking: only the first call creates the instance, and later calls with a
     * different config are ignored without error.
     */
    public static void initialize(@NonNull Application application, @NonNull ClientConfig config) {
        if (sSingleton == null) {
            synchronized (WooCommerceAPI.class) {
                if (sSingleton == null) {
                    sSingleton = new WooCommerceAPI(application, config);
                }
            }
        }
    }

    /**
     * Must be called after initialize; before that, every call throws IllegalStateException.
     */
    public static synchronized WooCommerceAPI getInstance() {
        if (sSingleton == null) {
            throw new IllegalStateException("APIService is not yet initialized.");
        }
        return sSingleton;
    }

    /**
     * Synchronized on the instance so that two threads cannot both see the field as null and build
     * two adapters.
     */
    public synchronized WooCommerceService getApiService() {
        if (mAPIService == null) {
            // Adapter Creator
            Retrofit adapter = mAdapterFactory
                    .provideWebApiAdapter(new WebApiAuthenticator());

            // create the service backed by the authenticated adapter
            mAPIService = adapter.create(WooCommerceService.class);
        }
        return mAPIService;
    }

    /**
     * Cached in its own field, so the map from the first call fixes the user credentials, and
     * later calls return that same service whatever map they pass.
     */
    public synchronized WooCommerceService getApiService(HashMap<String, String> userData) {
        if (mUserAPIService == null) {
            // Adapter Creator
            Retrofit adapter = mAdapterFactory
                    .provideWebApiAdapter(new WebApiAuthenticator(userData));

            // create the service backed by the authenticated adapter
            mUserAPIService = adapter.create(WooCommerceService.class);
        }
        return mUserAPIService;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private class WebApiAuthenticator implements Interceptor {

        HashMap<String, String> userData;

        public WebApiAuthenticator(HashMap<String, String> userData) {
            this.userData = userData;
        }

        public WebApiAuthenticator() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            final HttpUrl httpUrl;
            // The no-argument constructor leaves userData null, which selects this branch with the
            // client credentials only.
            if(userData == null) {
                httpUrl = chain.request().httpUrl()
                        .newBuilder()
                        .addQueryParameter("api_key", WooCommerceAPI.this.mConfig.getClientId())
                        .addQueryParameter("api_secret", WooCommerceAPI.this.mConfig.getClientSecret())
                        .build();
            } else {
                httpUrl = chain.request().httpUrl()
                        .newBuilder()
                        .addQueryParameter("api_key", WooCommerceAPI.this.mConfig.getClientId())
                        .addQueryParameter("api_secret", WooCommerceAPI.this.mConfig.getClientSecret())
                        .addQueryParameter("user_auth_key", userData.get("user_auth_key"))
                        .addQueryParameter("user_auth_secret", userData.get("user_auth_secret"))
                        .build();
            }
            // The original request is rebuilt around the extended URL, so its method, headers and
            // body are kept and only the query string grows.
            Request request = chain.request()
                    .newBuilder()
                    .url(httpUrl)
                    .build();
            return chain.proceed(request);
        }
    }
}

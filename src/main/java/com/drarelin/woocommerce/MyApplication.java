package com.drarelin.woocommerce;

import android.app.Application;

/**
 * Application subclass whose onCreate adds nothing beyond the platform's own setup.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

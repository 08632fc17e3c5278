package com.drarelin.api;

/**
 * Where the shop is and the app's key and secret for it (sent as api_key and api_secret).
 */
public class ClientConfig {

    private final String mUrl;

    private final String mClientId;

    private final String mClientSecret;

    public ClientConfig(String url, String clientId, String clientSecret) {
        mUrl = url;
        mClientId = clientId;
        mClientSecret = clientSecret;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }
}

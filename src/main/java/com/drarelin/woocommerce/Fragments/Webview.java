/*
 * Shows the page at a url passed through newInstance in a WebView built in code, with JavaScript
 * on.
 */
package com.drarelin.woocommerce.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page shown inside the app; links it follows stay in it.
 */
public class Webview extends BaseFragment {

    public static String EXTRA_URL = "url";

    WebView webView;

    /**
     * The url goes into the arguments Bundle, which onCreateView reads back, so it is kept when
     * the fragment is re-created.
     */
    public static Webview newInstance(String url) {
        Webview fragment = new Webview();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this WebView rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(EXTRA_URL));
        return webView;
    }

    @Override
    protected String getName() {
        return "Web Page";
    }
}

/*
 * Loads a payment gateway page in a WebView and returns to the order detail screen when the
 * gateway finishes or cancels. onCreate Base64-encodes the "url" extra and posts it to the shop's
 * redirect route, with the shop API key and secret and the stored user auth key and secret in the
 * query string. MyWebViewClient checks each navigation for an order-received or cancel_order URL,
 * pulls the order id out with matchId and opens OrderDetailActivity, while MyWebChromeClient
 * drives the progress bar. The Back key first steps back through WebView history and only asks to
 * cancel when no history is left.
 */
package com.drarelin.woocommerce.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;
import com.drarelin.woocommerce.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

/**
 * Activity holding WebView for loading payment gateways
 */
public class PaymentsActivity extends BaseActivity {

    private String url = "", orderID;
    private WebView webView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_payments);
        url = getIntent().getStringExtra("url");
        orderID = getIntent().getStringExtra("order_id");

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());

        progress = (ProgressBar) findViewById(R.id.progressBar);
        // WebChromeClient reports progress from 0 to 100, so setting the bar's maximum to 100 lets
        // it take the values directly.
        progress.setMax(100);

        byte[] data = new byte[0];
        try {
            data = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded target URL is the whole POST body, so the redirect route gets its
        // destination from the body, not from the query.
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        String postData = "";
        postData += base64;

        String qParms = "&";
        // The query string begins with "&" because tUrl already carries the
        // "?wooapp-api-route=/redirect" parameter.
        qParms += "api_key=" + getString(R.string.shop_api_key) + "&api_secret=" + getString(R.string.shop_api_secret) + "&user_auth_key=" + SettingsRecord.getUserAuthKey() + "&user_auth_secret=" + SettingsRecord.getUserAuthSecret();
        String tUrl = getString(R.string.shop_url) + "?wooapp-api-route=/redirect" + qParms;

        webView.postUrl(tUrl, EncodingUtils.getBytes(postData, "base64"));

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press steps back once rather than again on
                // key up.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                WebView webView = (WebView) v;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                }
                // Returning false when there is no history lets the event reach onKeyDown, which
                // shows the cancel dialog.
                return false;
            }
        });
    }

    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Yes in the confirmation opens the detail screen for the order passed in as "order_id"
        // and finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MaterialDialog.Builder(this)
                    .icon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
                    .title(R.string.cancel)
                    .content(R.string.cancel_sure)
                    .positiveText(R.string.yes)
                    .neutralText(R.string.no)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            Intent intent = new Intent(PaymentsActivity.this, OrderDetailActivity.class);
                            intent.putExtra("order_id", orderID);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself; this also happens when a
            // matching URL yields no id.
            boolean handled=false;
            String orderID;
            if (url.contains("order-received")) {
                // For ".../order-received/123/?key=x" the match is "order-received/123/", which
                // matchId strips to "123".
                orderID=matchId(url, "order-received/\\d+/?");
                if(!orderID.equals("")){
                    Snackbar.make(webView, R.string.order_received, Snackbar.LENGTH_LONG).show();
                    Intent intent = new Intent(PaymentsActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_id",orderID);
                    startActivity(intent);
                    finish();
                }
            }
            else if (url.contains("cancel_order=true")) {
                // For "...?cancel_order=true&order_id=45&x=1" the match "order_id=45&" is stripped
                // to "45"; an order_id at the very end, with no "&" after it, does not match, so
                // the page simply loads.
                orderID=matchId(url, "order_id=\\d+&");
                if(!orderID.equals("")){
                    Snackbar.make(webView, R.string.order_canceled, Snackbar.LENGTH_LONG).show();
                    Intent intent = new Intent(PaymentsActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_id",orderID);
                    startActivity(intent);
                    finish();
                }
            }
            else {
                // Any other URL is loaded in the same WebView, so the gateway flow stays inside
                // the app.
                view.loadUrl(url);
                handled=true;
            }
            return handled;
        }



    }

    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);

        }
    }

    /**
     * Returns the digits of the last match of pt in data, or "" when nothing matches; removing
     * "order-received/", "/", "&" and "order_id=" leaves just the number for both patterns used
     * above.
     */
    private static String matchId(String data,String pt){
        String mat="";
        Pattern p = Pattern.compile(pt);
        Matcher matcher = p.matcher(data);
        while (matcher.find()) {
            mat=matcher.group().replace("order-received/","").replace("/","").replace("&","").replace("order_id=","");

        }
        return mat;
    }
}

/*
 * Opens a single web page inside the app. The parent's onCreate loads whatever url() returns, so
 * subclasses change the address by overriding that one method.
 */
package com.valneto.shop.Business.Activity.Home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.R;

/**
 * 网页：打开传入的地址
 */
public class WebViewOtherActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Pages that depend on scripts need JavaScript turned on here; WebView has it off by
        // default.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url());
    }

    /**
     * 要打开的地址
     */
    protected String url() {
        // Returns null when the "url" extra is absent.
        return getIntent().getStringExtra("url");
    }
}

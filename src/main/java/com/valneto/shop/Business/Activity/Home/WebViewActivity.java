package com.valneto.shop.Business.Activity.Home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;

/**
 * 网页：地址以 token= 结尾，加上保存的 token 后打开
 */
public class WebViewActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", "");
        webView.loadUrl(getIntent().getStringExtra("urltoken") + token);
    }
}

/*
 * Web page whose address is the "urltoken" extra with the saved login token appended. It reuses
 * everything else from WebViewOtherActivity.
 */
package com.valneto.shop.Business.Activity.Home;

import com.valneto.shop.Business.Model.SharePrenceUtil;

/**
 * 网页：地址以 token= 结尾，加上保存的 token 后打开
 */
public class WebViewActivity extends WebViewOtherActivity {

    @Override
    protected String url() {
        // With no saved token, an empty string is appended, so the address is the extra unchanged.
        String token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", "");
        return getIntent().getStringExtra("urltoken") + token;
    }
}

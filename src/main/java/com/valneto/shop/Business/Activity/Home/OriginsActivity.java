/*
 * Traceability menu with a titled bar and two rows. The consumer row opens the code scanner,
 * CaptureActivity, with no extras. The company row opens WebViewOtherActivity on a fixed web page.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valneto.shop.Business.CustomView.ItemViewLayout;
import com.valneto.shop.Business.CustomView.TitleView;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.android.CaptureActivity;

/**
 * 溯源页面
 */

public class OriginsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origins);
        initWidget();
    }

    private void initWidget() {
        TitleView title = (TitleView) findViewById(R.id.origins_title);
        // The title view is bound to this activity together with its heading text.
        title.bind(this, "溯源");
        ItemViewLayout mSuyuanCustomer = (ItemViewLayout) findViewById(R.id.item_suyuan_customer);
        mSuyuanCustomer.bindText("消费者溯源");
        mSuyuanCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(OriginsActivity.this, CaptureActivity.class);
                startActivity(in);
            }
        });
        ItemViewLayout mSuyuanCompany = (ItemViewLayout) findViewById(R.id.item_suyuan_company);
        mSuyuanCompany.bindText("企业溯源");
        mSuyuanCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OriginsActivity.this, WebViewOtherActivity.class);
                // The page address goes in the lowercase "url" extra, unlike the "URL" key that
                // CenterActivity reads.
                intent.putExtra("url", "http://203.0.113.10/webinfor/adminlogin.aspx");
                startActivity(intent);
            }
        });
    }
}

package com.valneto.shop.Business.Activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;

/**
 * 设置：退出登录，清除保存的用户信息
 */
public class SettingActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Button mLogout = (Button) findViewById(R.id.setting_logout);
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrenceUtil.getShareSaveUserInfo(SettingActivity.this).edit().clear().apply();
                Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

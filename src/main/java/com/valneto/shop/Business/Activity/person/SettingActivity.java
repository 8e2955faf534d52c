/*
 * Logout screen. One button removes the saved login and profile values, confirms with a toast, and
 * closes the screen.
 */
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
                // The user's own values go; the saved location stays for the next user.
                SharePrenceUtil.getShareSaveUserInfo(SettingActivity.this).edit().remove(SharePrenceUtil.TOKEN)
                        .remove(SharePrenceUtil.USER_ID).remove(SharePrenceUtil.USER_PHONE).remove(SharePrenceUtil.USER_PASSWORD)
                        .remove(SharePrenceUtil.USER_IMAGE).remove(SharePrenceUtil.USER_IS_JOIN)
                        .remove(SharePrenceUtil.USER_POINTS).apply();
                // Removal uses apply, so it is written in the background while the screen
                // finishes.
                Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

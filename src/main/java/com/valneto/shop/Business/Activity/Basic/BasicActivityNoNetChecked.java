/*
 * Base screen that turns on status bar tinting during creation and keeps the tint manager for
 * subclasses.
 */
package com.valneto.shop.Business.Activity.Basic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 基础页面，不检查网络
 */
public class BasicActivityNoNetChecked extends AppCompatActivity {

    /**
     * Assigned in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
    }
}

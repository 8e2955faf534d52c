/*
 * Initialises Fresco in Application.onCreate, which runs before any activity starts, so drawee
 * views can load images.
 */
package com.valneto.shop;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口：初始化图片库
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}

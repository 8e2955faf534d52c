package com.valneto.shop;

import java.io.File;

/**
 * Robolectric's host side of ShopApplication: a device always gives the app a native library
 * folder, Robolectric leaves it null (Fresco's SoLoader needs it).
 */
public class TestShopApplication extends ShopApplication {

    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "shop-native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}

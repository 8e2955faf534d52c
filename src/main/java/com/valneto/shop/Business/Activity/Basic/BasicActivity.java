/*
 * Tints the status bar through the parent class, then checks the network while the screen is being
 * created. The check only shows a short toast when offline and never stops the screen from
 * opening.
 */
package com.valneto.shop.Business.Activity.Basic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 基础页面，进入时检查网络
 */
public class BasicActivity extends BasicActivityNoNetChecked {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null result means there is no active network, and a network that is present but not
        // connected also counts as offline.
        if (info == null || !info.isConnected()) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}

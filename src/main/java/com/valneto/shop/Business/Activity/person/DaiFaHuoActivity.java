/*
 * Shows the list of orders waiting to be shipped by hosting a DaiFaHuoFragment in this screen.
 */
package com.valneto.shop.Business.Activity.person;

import android.os.Bundle;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Fragment.Order.DaiFaHuoFragment;
import com.valneto.shop.R;

/**
 * 待发货订单
 */
public class DaiFaHuoActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daifahuo_order);
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and adding again would stack a copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.daifahuo_content, new DaiFaHuoFragment()).commit();
        }
    }
}

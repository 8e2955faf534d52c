/*
 * Shows the points rules from a string resource in a text view.
 */
package com.valneto.shop.Business.Activity.person;

import android.os.Bundle;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.R;

/**
 * 积分规则
 */
public class PointRuleActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_rule);
        TextView mRule = (TextView) findViewById(R.id.point_rule_txt);
        mRule.setText(R.string.point_rule);
    }
}

/*
 * Sets its own layout and then, from onCreate, immediately starts ConversListActivity. It never
 * calls finish itself, so starting that screen is all this one does.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.os.Bundle;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.ConversListActivity;
import com.valneto.shop.R;

/**
 * 个人消息界面
 */

public class PersonMessageActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message);
        initWidget();
    }

    private void initWidget() {
        Intent intent = new Intent(PersonMessageActivity.this, ConversListActivity.class);
        startActivity(intent);
    }
}

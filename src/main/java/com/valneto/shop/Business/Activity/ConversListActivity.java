/*
 * Hosts the conversation list: onCreate inflates the layout, creates a ConversationListFragment,
 * calls its refresh before it is attached, then adds it to the fragemnt_list container in one
 * committed transaction.
 */
package com.valneto.shop.Business.Activity;

import android.os.Bundle;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Fragment.ConversationListFragment;
import com.valneto.shop.R;

/**
 * 聊天信息页面
 */

public class ConversListActivity extends BasicActivity {

    private ConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convers_list);
        conversationListFragment = new ConversationListFragment();
        conversationListFragment.refresh();
        getSupportFragmentManager().beginTransaction().add(R.id.fragemnt_list,conversationListFragment).commit();
    }
}

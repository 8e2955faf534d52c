/*
 * Chat screen with one user, whose id arrives as the "userId" extra and also serves as the title.
 * A non-empty input is sent as a text message through the chat client. The input is then cleared,
 * and the list is rebuilt from the conversation held for that user.
 */
package com.valneto.shop.Business.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.R;

/**
 * 聊天：与 userId 的会话，输入并发送文字
 */
public class ChatActivity extends BasicActivity {

    private String userId;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // May be null if the extra is missing; it is used as the title, the message target and the
        // conversation key.
        userId = getIntent().getStringExtra("userId");
        TextView mTitle = (TextView) findViewById(R.id.back_txt);
        mTitle.setText(userId);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList = (ListView) findViewById(R.id.chat_list);
        final EditText mInput = (EditText) findViewById(R.id.chat_input);
        Button mSend = (Button) findViewById(R.id.chat_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
                // spaces is still sent.
                if (!TextUtils.isEmpty(text)) {
                    EMClient.getInstance().chatManager().sendTextMessage(text, userId);
                    mInput.setText("");
                    // Runs right after the send call, so the list shows the conversation as the
                    // client holds it at that moment.
                    showMessages();
                }
            }
        });
        showMessages();
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so each call fully
     * replaces the shown items.
     */
    private void showMessages() {
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                EMClient.getInstance().chatManager().getConversation(userId)));
    }
}

/*
 * Lists chat conversations from the chat client. Each row shows the conversation key and the last
 * entry of its message list, and tapping a row opens ChatActivity for that key. The list is
 * rebuilt on every onResume once the view exists.
 */
package com.valneto.shop.Business.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.valneto.shop.Business.Activity.ChatActivity;
import com.valneto.shop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：每个会话显示对方和最后一条消息，点击重新打开会话
 */
public class ConversationListFragment extends Fragment {

    private ListView mList;
    /**
     * Conversation keys are kept in the same order as the adapter rows, so a row position maps
     * straight to its key.
     */
    private final List<String> users = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        mList = (ListView) view.findViewById(R.id.conversation_list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Relies on users and the rows having been filled in one pass by refresh.
                intent.putExtra("userId", users.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 重新读取会话；界面还未创建时不做任何事
     */
    public void refresh() {
        // Before onCreateView has made the list there is nothing to fill.
        if (mList == null) {
            return;
        }
        // Cleared first so repeated resumes do not append duplicate keys.
        users.clear();
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
            users.add(entry.getKey());
            List<String> messages = entry.getValue();
            // Takes the final element of the message list and shows it after a full-width colon.
            rows.add(entry.getKey() + "：" + messages.get(messages.size() - 1));
        }
        mList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}

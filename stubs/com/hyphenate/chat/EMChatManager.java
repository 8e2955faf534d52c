/*
 * Stand-in for the Hyphenate chat service (com.hyphenate.chat), not rebuilt: a sent message is
 * stored in the conversation with its receiver, on the device.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, List<String>> conversations = new LinkedHashMap<>();

    public synchronized void sendTextMessage(String content, String to) {
        List<String> messages = conversations.remove(to);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(content);
        // 最近的会话排在最前
        Map<String, List<String>> copy = new LinkedHashMap<>();
        copy.put(to, messages);
        copy.putAll(conversations);
        conversations.clear();
        conversations.putAll(copy);
    }

    public synchronized List<String> getConversation(String username) {
        List<String> messages = conversations.get(username);
        return messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
    }

    public synchronized Map<String, List<String>> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }
}

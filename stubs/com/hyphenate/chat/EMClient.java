/*
 * Stand-in for the Hyphenate chat service (com.hyphenate.chat), not rebuilt: no chat server is
 * reached; the conversations are kept on the device, in this process.
 */
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}

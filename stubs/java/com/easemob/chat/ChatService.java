// Stand-in for the chat server: one in-process service keeping every user's password,
// waiting inbox and conversations.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChatService {
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, List<EMMessage>> inboxes = new HashMap<String, List<EMMessage>>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

    /** The first login of a name registers it with that password; later ones must match it. */
    static synchronized boolean checkPassword(String username, String password) {
        String known = passwords.get(username);
        if (known == null) {
            passwords.put(username, password);
            return true;
        }
        return known.equals(password);
    }

    static synchronized void deliver(EMMessage message) {
        List<EMMessage> inbox = inboxes.get(message.to);
        if (inbox == null) {
            inbox = new ArrayList<EMMessage>();
            inboxes.put(message.to, inbox);
        }
        inbox.add(message);
    }

    /** Takes the messages waiting for the user out of the inbox. */
    static synchronized List<EMMessage> takeWaiting(String username) {
        List<EMMessage> inbox = inboxes.remove(username);
        return inbox != null ? inbox : new ArrayList<EMMessage>();
    }

    /** The user's conversations, keyed by partner user name. */
    static synchronized Map<String, EMConversation> conversationsOf(String username) {
        Map<String, EMConversation> map = conversations.get(username);
        if (map == null) {
            map = new ConcurrentHashMap<String, EMConversation>();
            conversations.put(username, map);
        }
        return map;
    }
}

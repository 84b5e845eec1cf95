// Stand-in for the chat SDK's client: the one user logged in on this device, talking to the
// in-process ChatService. Callbacks and events are delivered synchronously on the caller's thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final CopyOnWriteArraySet<EMEventListener> eventListeners = new CopyOnWriteArraySet<EMEventListener>();
    private String currentUser;
    private Map<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (!ChatService.checkPassword(username, password)) {
            callback.onError(-1005, "invalid user name or password");
            return;
        }
        currentUser = username;
        conversations = ChatService.conversationsOf(username);
        List<EMMessage> waiting = ChatService.takeWaiting(username);
        for (EMMessage message : waiting) {
            getConversation(message.from).addMessage(message);
        }
        if (!waiting.isEmpty()) {
            notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, waiting));
        }
        notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout() {
        currentUser = null;
        conversations = new ConcurrentHashMap<String, EMConversation>();
    }

    /**
     * True whenever a user is logged in here; the SDK reports its live connection to the chat
     * server instead.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The one caller asks for every event kind the stand-in sends. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        // The events array is ignored, so each listener gets every event kind sent here, whereas
        // the SDK delivers only the kinds listed.
        eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void activityResumed() {
    }

    /** The logged-in user's conversations, keyed by partner user name. */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Does nothing here, as conversations already sit in memory; the SDK loads the stored
     * conversations from its local database.
     */
    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (currentUser == null) {
            callback.onError(-1001, "not logged in");
            return;
        }
        message.from = currentUser;
        getConversation(message.to).addMessage(message);
        ChatService.deliver(message.copyForReceiver());
        callback.onSuccess();
    }

    private void notifyEvent(EMNotifierEvent event) {
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }
}

// Stand-in for the chat SDK's client: the one user logged in on this device, talking to the
// in-process ChatService. Callbacks and events are delivered synchronously on the caller's thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private String currentUser;
    private Map<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || password == null || !ChatService.checkPassword(username, password)) {
            callback.onError(-1005, "invalid user name or password");
            return;
        }
        if (username.equals(currentUser)) {
            callback.onSuccess();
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

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, Arrays.asList(events));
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
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        String sender = currentUser;
        if (sender == null) {
            callback.onError(-1001, "not logged in");
            return;
        }
        if (message.to == null) {
            callback.onError(-1002, "no receiver");
            return;
        }
        message.from = sender;
        getConversation(message.to).addMessage(message);
        EMMessage copy = message.copyForReceiver();
        if (message.to.equals(sender)) {
            getConversation(copy.from).addMessage(copy);
            notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, copy));
        } else {
            ChatService.deliver(copy);
        }
        callback.onSuccess();
    }

    private void notifyEvent(EMNotifierEvent event) {
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
            if (entry.getValue().contains(event.getEvent())) {
                entry.getKey().onEvent(event);
            }
        }
    }
}

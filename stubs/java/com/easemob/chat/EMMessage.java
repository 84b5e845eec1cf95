// Stand-in for the chat SDK's message.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public Direct direct;
    String from;
    String to;
    MessageBody body;
    long msgTime;
    boolean unread;
    Map<String, String> attributes = new HashMap<String, String>();

    /**
     * The type argument is ignored and no message id is assigned, whereas the SDK gives each new
     * message a unique id.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.direct = Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** The copy that the receiver gets: received and unread. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage();
        copy.direct = Direct.RECEIVE;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.attributes = new HashMap<String, String>(attributes);
        return copy;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}

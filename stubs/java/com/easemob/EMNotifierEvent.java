// Stand-in for the chat SDK's event: its kind and its data.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** EventNewMessage: the EMMessage; EventOfflineMessage: a List of EMMessage; else null. */
    public Object getData() {
        return data;
    }
}

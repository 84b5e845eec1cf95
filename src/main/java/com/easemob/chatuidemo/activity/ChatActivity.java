/*
 * Shows the chat with one partner and sends text messages to them. onCreate takes the partner
 * profile from PendingValues under "chat_profile", uses its user id as the chat user name and
 * opens that conversation. onResume and send both call refreshMessages, which refills the list the
 * adapter reads. Sending hands the message to the chat manager and refreshes at once, so the new
 * message shows before delivery completes. Only a failed send gives feedback, as a toast posted to
 * the UI thread.
 */
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.utils.DateUtils;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ChatMessageUtils;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat with one partner, whose profile is under PendingValues "chat_profile" (the chat user
 * name is the user id). Shows the conversation and sends text messages.
 */
public class ChatActivity extends BaseActivity {
    private String toChatUsername;
    private XYUserProfile partner;
    private EMConversation conversation;

    private ListView listView;
    private EditText inputText;
    private MessageAdapter adapter;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    /**
     * Draws each message as one row, and its direction picks both the alignment and the background
     * colour.
     */
    private class MessageAdapter extends ArrayAdapter<EMMessage> {

        LayoutInflater inflater;

        public MessageAdapter(Context context, List<EMMessage> objects) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field is set again below, so no value from an
            // earlier message is left behind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            boolean sent = message.direct == EMMessage.Direct.SEND;

            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.chat_msg_row);
            TextView timeText = (TextView) convertView.findViewById(R.id.chat_msg_time);
            TextView messageText = (TextView) convertView.findViewById(R.id.chat_msg_text);

            // Sent messages on the right, received ones on the left.
            row.setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            messageText.setText(ChatAllHistoryFragment.getMessageText(message));
            messageText.setBackgroundColor(sent ? 0xFFD9C3E6 : 0xFFFFFFFF);
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The profile has to be put in PendingValues before this screen starts, because a null
        // profile fails on the next line.
        partner = (XYUserProfile) PendingValues.getInstance().take("chat_profile");
        toChatUsername = String.valueOf(partner.user_id);
        // Falls back to the user id when the nickname is empty.
        setTitle(Strings.isNotEmpty(partner.nickname) ? partner.nickname : toChatUsername);

        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        listView = (ListView) findViewById(R.id.chat_message_list);
        inputText = (EditText) findViewById(R.id.chat_input);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMessages();
    }

    /**
     * Shows the conversation's messages, the last one in view, and marks them read.
     */
    void refreshMessages() {
        // Resetting on every refresh counts all shown messages as read.
        conversation.resetUnreadMsgCount();
        messages.clear();
        // The adapter wraps this same list, so the list is cleared and refilled rather than
        // replaced.
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Skips the empty chat; with 3 messages the selection goes to index 2, the last row.
        if (messages.size() > 0) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public void send(View view) {
        String text = inputText.getText().toString();
        // Input made only of whitespace is dropped, but any other text is sent untrimmed.
        if (text.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // Addressed to the partner's user id, the same name the conversation was opened with.
        message.setReceipt(toChatUsername);
        ChatMessageUtils.setMessageProfileAttributes(partner, message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // runOnUiThread lets the callback show the toast from whatever thread the SDK
                // calls it on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        inputText.setText("");
        // Refreshing right after sendMessage shows the outgoing message without waiting for
        // onSuccess.
        refreshMessages();
    }
}

/*
 * Lists chat conversations, one row for each conversation that has a last message, newest first,
 * and opens the partner's profile on a tap. onActivityCreated finds the views, binds the adapter
 * to the conversations list and loads it once. onResume and becoming visible again also call
 * refresh. refresh does nothing until the adapter exists, then rebuilds and sorts the list from
 * the chat manager. The public error row and text are only looked up here, and getMessageText is
 * shared with the chat screen.
 */
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.utils.DateUtils;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.activities.XYUserProfileDetailActivity;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ChatMessageUtils;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息: a row per conversation, the newest first. A tap opens the partner's profile as from a
 * message.
 */
public class ChatAllHistoryFragment extends Fragment {
    /**
     * The connection error row and its text; XYMainTabActivity shows and hides them.
     */
    public View errorItem;
    public TextView errorText;

    private ListView listView;
    private ConversationAdapter adapter;
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();

    /**
     * Fills a row from the conversation's last message: partner name, avatar, text, time and an
     * unread badge.
     */
    private class ConversationAdapter extends ArrayAdapter<EMConversation> {

        LayoutInflater inflater;

        public ConversationAdapter(Context context, List<EMConversation> objects) {
            super(context, 0, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
            }
            EMConversation conversation = getItem(position);
            // Never null here, because refresh adds only conversations that have a last message.
            EMMessage lastMessage = conversation.getLastMessage();

            ImageView avatarView = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
            TextView nameText = (TextView) convertView.findViewById(R.id.chat_row_name);
            TextView messageText = (TextView) convertView.findViewById(R.id.chat_row_message);
            TextView timeText = (TextView) convertView.findViewById(R.id.chat_row_time);
            TextView unreadText = (TextView) convertView.findViewById(R.id.chat_row_unread);

            nameText.setText(ChatMessageUtils.getConversationNickname(conversation));
            ViewUtils.loadAvatar(getContext(), ChatMessageUtils.getChatPartnerProfile(lastMessage), avatarView, true);
            messageText.setText(getMessageText(lastMessage));
            timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

            int unreadCount = conversation.getUnreadMsgCount();
            if (unreadCount > 0) {
                // The badge is capped at 99, so 150 unread messages show as "99".
                unreadText.setText(String.valueOf(unreadCount > 99 ? 99 : unreadCount));
                unreadText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so every row keeps the same
                // layout.
                unreadText.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Casts the body to TextMessageBody, so callers have to pass text messages. This list and the
     * chat screen both use it.
     */
    static String getMessageText(EMMessage message) {
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // errorItem and errorText stay null until this runs.
        errorItem = getView().findViewById(R.id.chat_error_item);
        errorText = (TextView) getView().findViewById(R.id.chat_error_text);
        listView = (ListView) getView().findViewById(R.id.chat_history_list);
        adapter = new ConversationAdapter(getActivity(), conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                // The partner profile is read from the conversation's last message.
                XYUserProfile partner = ChatMessageUtils.getChatPartnerProfile(conversation.getLastMessage());
                PendingValues.getInstance().put("profile_detail_user_id", String.valueOf(partner.user_id));
                // The user id goes in as a string, and "1" marks that the profile was opened from
                // a message.
                PendingValues.getInstance().put("from_message", "1");
                startActivity(new Intent(getActivity(), XYUserProfileDetailActivity.class));
            }
        });
        // The first load happens here, because refresh ignores calls made before the adapter
        // existed.
        refresh();
    }

    /**
     * Reloads the conversations that have messages, sorted by their last message, the newest
     * first. Does nothing before the view exists.
     */
    public void refresh() {
        // Returns early when called before onActivityCreated has built the adapter.
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Leaving out conversations without messages lets the comparator and getView read the
            // last message without null checks.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                long lhsTime = lhs.getLastMessage().getMsgTime();
                long rhsTime = rhs.getLastMessage().getMsgTime();
                // Sorts by time, descending: a message at 2000 sorts before one at 1000. Equal
                // times keep their order because Collections.sort is stable.
                return lhsTime == rhsTime ? 0 : (lhsTime > rhsTime ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment again does not call onResume, so the list is refreshed here.
        if (!hidden) {
            refresh();
        }
    }
}

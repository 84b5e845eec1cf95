/*
 * Follows one chat from both sides. A man with paid chat time opens a woman's profile, taps its
 * hello button, which now reads 开始聊天, and sends a text. Logging in as her then shows that the text
 * reached her conversation with him.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.R;

import org.junit.Test;

/** Job 10: 开始聊天 (after paying for the chat service) opens the chat, which sends text messages. */
public class ChatTest extends ProfileTestBase {

    @Test
    public void startChatSendsTextToPartner() throws Exception {
        JsonObject her = makeUser("f", 26, CITY, "小美", true);
        JsonObject me = makeUser("m", 30, CITY, "阿强", true);
        // vipChatExpire is a Unix time in seconds; one day ahead (86400 s) keeps his paid chat
        // active for the whole test.
        serverSet(userId(me), "vipChatExpire", System.currentTimeMillis() / 1000 + 86400);
        login(me);
        XYUserProfileDetailActivity d = detail(userId(her));
        assertEquals("开始聊天", text(d, R.id.btn_hello));
        d.findViewById(R.id.btn_hello).performClick();
        Activity chat = next();
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("小美", chat.getTitle());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("周末见");
        chat.findViewById(R.id.chat_send).performClick();
        // The list holds exactly the one sent message, so the send appears locally at once.
        assertEquals(1, ((ListView) chat.findViewById(R.id.chat_message_list)).getCount());

        // Logging in as her switches the chat account, so getConversation reads her side, keyed by
        // his user id as a string.
        login(her);
        TextMessageBody body = (TextMessageBody) EMChatManager.getInstance()
                .getConversation(String.valueOf(userId(me))).getLastMessage().getBody();
        assertEquals("周末见", body.getMessage());
    }
}

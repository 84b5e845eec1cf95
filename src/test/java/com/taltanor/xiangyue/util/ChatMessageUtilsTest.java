/*
 * Drives ChatMessageUtils over chat traffic between two test users, Amy and Bob, and checks the
 * names and avatars it reads for a message's partner, sender and receiver. Bob sends Amy one plain
 * message and one carrying profile attributes while she is not logged in. After Amy logs in, her
 * conversation with Bob holds those two received messages ahead of the two she sends back the same
 * way. On plain messages Bob's side falls back to his user id and a null avatar, while Amy's own
 * name and avatar come through in all four.
 */
package com.taltanor.xiangyue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.activities.TabTestBase;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.List;

import org.junit.Test;

/** The names and avatars of a chat message's two sides, with and without the profile attributes. */
public class ChatMessageUtilsTest extends TabTestBase {

    @Test
    public void sentAndReceivedSides() {
        JsonObject a = makeUser("f", 25, CITY, "Amy", true), b = makeUser("m", 30, CITY, "Bob", true);
        String amyId = String.valueOf(userId(a)), bobId = String.valueOf(userId(b));
        XYUserProfile amy = profile(a), bob = profile(b);
        // send takes the receiver, and with attributes it hands the receiver's profile to
        // setMessageProfileAttributes; the expectations below still show Bob's name and avatar on
        // the messages Amy gets.
        login(b);
        send(a, false);
        send(a, true);
        login(a);
        send(b, false);
        send(b, true);
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(bobId).getAllMessages();
        assertEquals("Bob", ChatMessageUtils.getConversationNickname(EMChatManager.getInstance().getConversation(bobId)));
        // received without and with attributes, then sent without and with
        String[][] partner = {{bobId, null}, {"Bob", bob.avatar}, {bobId, null}, {"Bob", bob.avatar}};
        // Example for i = 0, a received plain message: partner and sender come out as Bob's id
        // with a null avatar, and the receiver as Amy with her avatar; the user id and sex are
        // right even without attributes.
        for (int i = 0; i < 4; i++) {
            EMMessage message = messages.get(i);
            XYUserProfile p = ChatMessageUtils.getChatPartnerProfile(message);
            assertEquals(userId(b), p.user_id);
            assertEquals("m", p.sexValue);
            assertEquals(partner[i][0], p.nickname);
            assertEquals(partner[i][1], p.avatar);
            boolean sent = i > 1;
            assertEquals(sent ? "Amy" : partner[i][0], ChatMessageUtils.getSenderNickname(message));
            assertEquals(sent ? amy.avatar : partner[i][1], ChatMessageUtils.getSenderAvatar(message));
            assertEquals(sent ? partner[i][0] : "Amy", ChatMessageUtils.getReceiverNickname(message));
            assertEquals(sent ? partner[i][1] : amy.avatar, ChatMessageUtils.getReceiverAvatar(message));
        }
        // Back as Bob, his conversation with Amy holds only his sent copies, yet its name still
        // resolves to Amy.
        login(b);
        assertEquals("Amy", ChatMessageUtils.getConversationNickname(EMChatManager.getInstance().getConversation(amyId)));
    }

    private void send(JsonObject to, boolean attributes) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("hi"));
        message.setReceipt(String.valueOf(userId(to)));
        if (attributes) {
            ChatMessageUtils.setMessageProfileAttributes(profile(to), message);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }
}

/*
 * Tests the main tabs after one man greets a woman twice. It checks the unread count and
 * new-message banner, hiding the banner and showing it again on a new-message event, and switching
 * tabs through the buttons and the banner. A disconnect shows the error row in the chat history
 * and a reconnect hides it. The first back press only warns and the second finishes. A destroyed
 * tab screen's connection listener is no longer registered with the chat manager.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the main tabs. */
public class MainTabTest extends TabTestBase {

    @Test
    public void tabsUnreadBannerConnectionRowAndBack() throws Exception {
        JsonObject a = makeUser("f", 25, CITY, "Amy", false), b = makeUser("m", 30, CITY, "Bob", false);
        // Two greetings from the same man land in one conversation.
        hello(b, a);
        hello(b, a);
        XYMainTabActivity tabs = tabs();
        View banner = tabs.findViewById(R.id.view_new_message);
        // two messages in one conversation count once
        assertEquals("1", ((TextView) tabs.findViewById(R.id.unread_msg_number)).getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("  您收到1条新消息", ((TextView) tabs.findViewById(R.id.btn_new_message)).getText().toString());
        tabs.findViewById(R.id.btn_close_message).performClick();
        // Closing hides the banner with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // A new-message event shows the banner again even after it was closed.
        tabs.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage,
                EMChatManager.getInstance().getConversation(String.valueOf(userId(b))).getLastMessage()));
        assertEquals(View.VISIBLE, banner.getVisibility());

        tabs.findViewById(R.id.btn_city).performClick();
        settle();
        assertTrue(tabs.findViewById(R.id.listView).isShown());
        assertFalse(tabs.findViewById(R.id.user_list).isShown());
        // The banner's text is a button too; clicking it switches to the messages tab, selects
        // that tab's button and hides the banner.
        tabs.findViewById(R.id.btn_new_message).performClick();
        settle();
        assertTrue(tabs.findViewById(R.id.chat_history_list).isShown());
        assertFalse(tabs.findViewById(R.id.listView).isShown());
        assertTrue(tabs.findViewById(R.id.btn_message).isSelected());
        assertEquals(View.INVISIBLE, banner.getVisibility());

        EMConnectionListener listener = (EMConnectionListener) getField(tabs, "connectionListener");
        // A disconnect with this error code shows the error row with the text checked below.
        listener.onDisconnected(-1011);
        assertTrue(tabs.chatHistoryFragment.errorItem.isShown());
        assertEquals("无法连接聊天服务器", tabs.chatHistoryFragment.errorText.getText().toString());
        listener.onConnected();
        assertFalse(tabs.chatHistoryFragment.errorItem.isShown());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; the second, straight after, finishes the
        // screen.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一下返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tabs.isFinishing());

        // a destroyed main tab screen stops listening to the chat connection
        ActivityController<XYMainTabActivity> closed = Robolectric.buildActivity(XYMainTabActivity.class).setup();
        // Read before destroy so the same listener object can be looked for among the chat
        // manager's listeners afterwards.
        Object closedListener = getField(closed.get(), "connectionListener");
        closed.destroy();
        assertFalse(((List<?>) getField(EMChatManager.getInstance(), "connectionListeners")).contains(closedListener));
    }
}

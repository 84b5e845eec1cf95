/*
 * Logs in one woman with twelve men in her city and drives the main tabs' date list through its
 * whole cycle. The first load fills ten rows and shows the matchmaker dialog. Posting moves the
 * server's activeAt forward. Single and group greetings each leave one message per user. Clicking
 * a row opens the detail screen, whose next button follows the adapter order. Scrolling to the end
 * loads the last two rows, and a pull-down reloads the first page and shows the dialog again. The
 * "new_register" value is put before each load that is expected to show that dialog.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the date list. */
public class DateListTest extends TabTestBase {

    @Test
    public void pagesGreetsOpensDetailAndOffersMatchMaker() throws Exception {
        JsonObject a = makeUser("f", 25, CITY, "Amy", false);
        for (int i = 0; i < 12; i++) {
            makeUser("m", 30, CITY, "m" + i, false);
        }
        login(a);
        PendingValues.getInstance().put("new_register", "1");
        XYMainTabActivity tabs = tabs();
        XYUserProfileListFragment f = (XYUserProfileListFragment) getField(tabs, "userProfileListFragment");
        ListView list = f.listView.getRefreshableView();
        // Twelve men exist but the first load stops at ten rows; the other two arrive only after
        // scrolling to the end below.
        waitFor(() -> f.adapter.getCount() == 10);
        matchMaker(AlertDialog.BUTTON_POSITIVE, "免费开通", true, a);

        // Read before posting so the later check proves the post itself moved activeAt forward.
        double active = server.profileOfUser(userId(a)).get("activeAt").getAsDouble();
        findText(f.getView(), "求约").performClick();
        waitFor(() -> "求约刚刚发布成功，等待被打招呼吧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.profileOfUser(userId(a)).get("activeAt").getAsDouble() > active);

        // Child 1 holds adapter item 0, as the detail check below confirms (list position 1 opens
        // item 0's profile), so child 0 is a view ahead of the data rows.
        list.getChildAt(1).findViewById(R.id.btn_touch_zone).performClick();
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, EMChatManager.getInstance().getAllConversations().size());
        tabs.findViewById(R.id.btn_group_hello).performClick();
        // The group greeting is posted to the main looper, so idle runs it. Each of the ten shown
        // users then has exactly one message, including the one greeted singly above, so that user
        // got no second message.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 10; i++) {
            XYUserProfile p = (XYUserProfile) f.adapter.getItem(i);
            assertEquals(1, EMChatManager.getInstance().getConversation(String.valueOf(p.user_id)).getMsgCount());
        }
        // The singly greeted row and a group-greeted row both end with their greet button
        // disabled.
        assertFalse(list.getChildAt(1).findViewById(R.id.btn_hello).isEnabled());
        assertFalse(list.getChildAt(2).findViewById(R.id.btn_hello).isEnabled());

        list.performItemClick(list.getChildAt(1), 1, 0);
        XYUserProfileDetailActivity detail = (XYUserProfileDetailActivity) next();
        assertEquals(((XYUserProfile) f.adapter.getItem(0)).user_id, detail.profile.user_id);
        // Next steps from adapter item 0 to item 1, so the detail screen walks the list in adapter
        // order.
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals(((XYUserProfile) f.adapter.getItem(1)).user_id, detail.profile.user_id);

        // Selecting the last position is what asks for the second page, which adds the remaining
        // two users.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> f.adapter.getCount() == 12);
        // at the list's end nothing more is asked for; a failed load keeps the rows and frees the next one
        f.reloadOrRefresh();
        // Marked busy by hand so the callback's reset of the flag can be seen even though no real
        // load is running.
        f.loading = true;
        new UserProfileListLoadCallback(f).onGetResult(new ArrayList<XYUserProfile>(), null, new XYError());
        settle();
        assertFalse(f.loading);
        assertEquals(12, f.adapter.getCount());
        // The list has to be back at its top, or the drag below would scroll it instead of pulling
        // to refresh.
        while (list.canScrollVertically(-1)) {
            list.scrollListBy(-100);
        }
        PendingValues.getInstance().put("new_register", "1");
        // pull down from the top
        f.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        f.listView.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 300, 0));
        // The refresh replaces the twelve rows with the first page of ten rather than adding to
        // them.
        waitFor(() -> f.adapter.getCount() == 10);
        matchMaker(AlertDialog.BUTTON_NEGATIVE, "关闭", false, a);
    }

    /**
     * Checks the latest dialog's title and the label of the given button, clicks it, and waits
     * until the server's matchMaker flag equals joined. The dialog must be closed afterwards.
     */
    private void matchMaker(int which, String text, boolean joined, JsonObject user) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("红娘服务", shadowOf(alert).getTitle().toString());
        assertEquals(text, alert.getButton(which).getText().toString());
        alert.getButton(which).performClick();
        // The flag is written by an asynchronous request, so the assertion polls instead of
        // reading once.
        waitFor(() -> server.profileOfUser(userId(user)).get("matchMaker").getAsBoolean() == joined);
        assertFalse(alert.isShowing());
    }
}

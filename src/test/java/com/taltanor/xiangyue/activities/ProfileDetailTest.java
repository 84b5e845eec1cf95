/*
 * Builds other users on the test server, logs in a viewer and opens their profile detail screen,
 * then checks the text fields, the photo grid's cells and the hello button. The detail helper
 * passes the user id through PendingValues and waits for the loaded profile, so every check runs
 * on fetched data. The second test sets from_message first, which turns the button into a paid
 * reply and blocks asking for photos. The last test opens the detail from the user list and from
 * an avatar in the city list, then presses next until the list runs out.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the profile detail, and the next-profile callbacks at the list's end. */
public class ProfileDetailTest extends ProfileTestBase {

    @Test
    public void detailShowsProfileAsksForPhotosAndSaysHello() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("sexValue", "f");
        fields.addProperty("age", 26);
        fields.addProperty("nickname", "小美");
        fields.addProperty("education", "本科");
        fields.addProperty("matchAge", "25-35");
        fields.addProperty("matchMarriage", "未婚");
        // This profile has no job field, which the placeholder check below relies on.
        long her = userId(server.registerUser(fields));
        server.addPhoto(her, jpeg(300, 300), 300, 300, true);
        server.addPhoto(her, jpeg(300, 400), 300, 400, false);
        // The viewer here is created with an avatar; the from-message test below uses one without.
        loginNew("m", "阿强", true);

        XYUserProfileDetailActivity d = detail(her);
        assertEquals("小美", text(d, R.id.text_name));
        assertTrue(text(d, R.id.text_info).startsWith("26岁 "));
        assertEquals("本科", text(d, R.id.text_edu));
        assertEquals("--", text(d, R.id.text_job));
        // The requirement line places matchAge and matchMarriage, joined by a space, inside a
        // fixed sentence.
        assertEquals("我想找一位年龄范围在25-35 未婚的异性", text(d, R.id.text_require));
        GridView grid = d.findViewById(R.id.gridView);
        // Two photos give three cells: position 1 opens the photo viewer, and the last one,
        // position 2, asks the server for more photos.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        assertEquals("XYUserPhotosActivity", opened());
        grid.performItemClick(null, 2, 0);
        waitFor(() -> server.askedForPhotos().contains(her));

        View hello = d.findViewById(R.id.btn_hello);
        assertEquals("打招呼", text(d, R.id.btn_hello));
        hello.performClick();
        // The greeting lands as one message in the conversation keyed by her user id as a string.
        assertEquals(1, EMChatManager.getInstance().getConversation(String.valueOf(her)).getMsgCount());
        // After greeting, the button's background turns light gray.
        assertEquals(d.getResources().getColor(R.color.light_gray), ((ColorDrawable) hello.getBackground()).getColor());
    }

    @Test
    public void fromMessageOffersReplyAndUploadFirst() throws Exception {
        long her = userId(makeUser("f", 26, CITY, "小美", true));
        loginNew("m", "阿强", false);
        // This value must be set before the screen opens, since the detail reads it on start.
        PendingValues.getInstance().put("from_message", "1");
        XYUserProfileDetailActivity d = detail(her);
        d.findViewById(R.id.btn_hello).performClick();
        assertEquals("回复并索要联系方式", text(d, R.id.btn_hello));
        assertEquals("XYPayActivity", opened());
        // take removes the value, so it can be read only once here.
        assertEquals("2", PendingValues.getInstance().take("pay_type"));
        ((GridView) d.findViewById(R.id.gridView)).performItemClick(null, 1, 0);
        // The viewer was made without an avatar, so asking for photos is refused with a dialog and
        // nothing reaches the server.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传照片后才能索要照片"));
        assertTrue(server.askedForPhotos().isEmpty());
    }

    @Test
    public void nextProfileStopsAtListEnd() throws Exception {
        for (String name : new String[]{"甲", "乙", "丙"}) {
            makeUser("f", 25, CITY, name, true);
        }
        loginNew("m", "阿强", true);
        XYMainTabActivity tab = start(XYMainTabActivity.class);
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.user_list)).getRefreshableView();
        // Waits for four rows; position 2 is opened, so one press of next reaches position 3, the
        // last.
        waitFor(() -> list.getCount() == 4);
        list.performItemClick(null, 2, 0);
        Activity d = next();
        d.findViewById(R.id.btn_next).performClick();
        assertEquals(((XYUserProfile) list.getItemAtPosition(3)).nickname, text(d, R.id.text_name));
        d.findViewById(R.id.btn_next).performClick();
        // Pressing next on the last row hides the button instead of moving on.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_next).getVisibility());

        tab.findViewById(R.id.btn_city).performClick();
        settle();
        ListView rows = ((PullToRefreshListView) tab.findViewById(R.id.listView)).getRefreshableView();
        // The city list packs avatars into rows, and row 2 is the last of three.
        waitFor(() -> rows.getCount() == 3);
        View row = rows.getAdapter().getView(2, null, rows);
        // img_avatar_3 in the last row is the final entry, so next has nowhere to go and the name
        // stays the same.
        row.findViewById(R.id.img_avatar_3).performClick();
        d = next();
        String last = text(d, R.id.text_name);
        d.findViewById(R.id.btn_next).performClick();
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_next).getVisibility());
        assertEquals(last, text(d, R.id.text_name));
        // Opening the entry before it, one press of next reaches the final entry, whose name was
        // saved in last.
        row.findViewById(R.id.img_avatar_2).performClick();
        d = next();
        d.findViewById(R.id.btn_next).performClick();
        assertEquals(last, text(d, R.id.text_name));
    }
}

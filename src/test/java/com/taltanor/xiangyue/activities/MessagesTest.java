/*
 * Tests the messages tab. One greeting gives one conversation row, whose partner avatar is awaited
 * as a 300-pixel-wide bitmap. A second greeting from another man adds a row on top with his name,
 * the greeting text, one unread message and a time ending in hours and minutes. Clicking that row
 * opens his detail screen with a reply button.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.R;

import org.junit.Test;

/** Job 8: the conversations of the messages tab. */
public class MessagesTest extends TabTestBase {

    @Test
    public void conversationsShowPartnerRefreshAndOpenDetail() throws Exception {
        JsonObject a = makeUser("f", 25, CITY, "Amy", false), b = makeUser("m", 30, CITY, "Bob", true),
                c = makeUser("m", 31, CITY, "Cid", false);
        hello(b, a);
        XYMainTabActivity tabs = tabs();
        tabs.findViewById(R.id.btn_message).performClick();
        settle();
        ListView list = (ListView) tabs.findViewById(R.id.chat_history_list);
        assertEquals(1, list.getCount());
        ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.chat_row_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 300);

        // A newer greeting from another man must appear without reopening the tab, above the older
        // conversation.
        hello(c, a);
        settle();
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Cid", text(row, R.id.chat_row_name));
        assertEquals("你好，很高兴认识你", text(row, R.id.chat_row_message));
        assertEquals("1", text(row, R.id.chat_row_unread));
        // Only the trailing hh:mm is checked, whatever comes before it in the time text.
        assertTrue(text(row, R.id.chat_row_time).matches(".*\\d\\d:\\d\\d"));
        assertEquals("Bob", text(list.getChildAt(1), R.id.chat_row_name));

        list.performItemClick(row, 0, 0);
        XYUserProfileDetailActivity detail = (XYUserProfileDetailActivity) next();
        // The detail profile is loaded after the screen opens, so the test waits for it before
        // comparing ids.
        waitFor(() -> detail.profile != null);
        assertEquals(userId(c), detail.profile.user_id);
        assertNotNull(findText(detail.getWindow().getDecorView(), "回复并索要联系方式"));
    }

    /**
     * Reads the text of a view in a conversation row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

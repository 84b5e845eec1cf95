/*
 * Logs in a new man and checks the Me tab's fields: completion percent, name, age line, photo
 * grid, coins and the chat service label. It checks that the avatar, the grid, settings,
 * fill-profile and both pay cells open the expected screens or dialog. Each pay cell hands its own
 * pay type to the pay screen through PendingValues. The test then changes coins and service expiry
 * on the server and sets pay_success. Leaving the tab and coming back makes it show the new
 * values.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.util.PendingValues;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the Me tab shows the session profile, opens its screens and refreshes after pay. */
public class MineTest extends ProfileTestBase {

    @Test
    public void meTabShowsProfileOpensScreensAndRefreshesAfterPay() throws Exception {
        long me = userId(loginNew("m", "阿强", true));
        XYMainTabActivity tab = start(XYMainTabActivity.class);
        tab.findViewById(R.id.btn_me).performClick();
        settle();
        assertEquals("18%", text(tab, R.id.profile_percent));
        assertEquals("完善资料", text(tab, R.id.text_fill_profile));
        assertEquals("阿强", text(tab, R.id.text_name));
        assertTrue(text(tab, R.id.text_info).startsWith("30岁 "));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.avatar_mine_overlay).getVisibility());
        GridView grid = tab.findViewById(R.id.gridView_mine);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("0个约币", text(tab, R.id.text_coin));
        assertEquals("写信包月", text(tab, R.id.text_chat_service));

        tab.findViewById(R.id.avatar_mine).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "拍照"));
        assertNotNull(findText(dialog, "从相册中选择"));
        grid.performItemClick(null, 0, 0);
        // Each click must start the screen whose name opened() reports.
        assertEquals("XYUserPhotosActivity", opened());
        tab.findViewById(R.id.btn_setting).performClick();
        assertEquals("XYUserSettingsActivity", opened());
        tab.findViewById(R.id.fill_profile).performClick();
        assertEquals("XYEditProfileActivity", opened());
        for (int i = 1; i <= 2; i++) {
            tab.findViewById(i == 1 ? R.id.cell_coin : R.id.cell_service).performClick();
            assertEquals("XYPayActivity", opened());
            // take removes the value, so each pass sees only the pay type its own cell put: 1 for
            // coins, 2 for the service.
            assertEquals("" + i, PendingValues.getInstance().take("pay_type"));
        }

        serverSet(me, "vipBeans", 300);
        // Expiry in epoch seconds: now plus three days plus 600 seconds, so the label still counts
        // three whole days while the test runs.
        serverSet(me, "vipChatExpire", System.currentTimeMillis() / 1000 + 3 * 86400 + 600);
        PendingValues.getInstance().put("pay_success", "1");
        // Switching away and back with pay_success set is what makes the tab refetch the profile.
        tab.findViewById(R.id.btn_date).performClick();
        tab.findViewById(R.id.btn_me).performClick();
        waitFor(() -> text(tab, R.id.text_coin).equals("300个约币"));
        assertEquals("写信包月(3天后到期)", text(tab, R.id.text_chat_service));
    }
}

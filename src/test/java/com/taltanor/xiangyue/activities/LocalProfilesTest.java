/*
 * Tests the same-city tab, which lays profiles out as a separator item followed by a row of three,
 * repeated. The first test uses six men with differing photo counts and checks the sort order
 * within rows. Greeting from a row leaves exactly one chat message and disables only that button.
 * An avatar opens the detail screen, whose next button carries on into the following row. The
 * second test feeds LocalProfilesLoadCallback directly with hand-made profiles. It checks grouping
 * into rows, dropping of a partial row, ordering, appending on later loads, and that a failed load
 * clears the loading flag.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.adapters.ProfilePhotoAdapter;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYPhoto;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the same-city profiles. */
public class LocalProfilesTest extends TabTestBase {

    @Test
    public void rowsOfThreeSortedWithHelloAndDetail() throws Exception {
        JsonObject a = makeUser("f", 25, CITY, "Amy", false);
        long[] ids = new long[6];
        for (int i = 0; i < 6; i++) {
            ids[i] = userId(makeUser("m", 30, CITY, "m" + i, true));
            // m3 has 3 photos, m5 2, m4 1: the first row is m3, m5, m4
            for (int n = 0; n < new int[]{0, 0, 0, 2, 0, 1}[i]; n++) {
                server.addPhoto(ids[i], jpeg(30, 40), 30, 40, false);
            }
        }
        // Seven men exist but only six appear below, filling two rows of three.
        makeUser("m", 30, CITY, "noAvatar", false);
        login(a);
        XYMainTabActivity tabs = tabs();
        XYLocalProfilesFragment f = (XYLocalProfilesFragment) getField(tabs, "localProfilesFragment");
        tabs.findViewById(R.id.btn_city).performClick();
        // Four adapter items: separator, row, separator, row.
        waitFor(() -> f.adapter != null && f.adapter.getCount() == 4);
        settle();
        assertTrue(((List<?>) f.adapter.getItem(0)).isEmpty());
        assertTrue(((List<?>) f.adapter.getItem(2)).isEmpty());
        long[] shown = new long[6];
        for (int i = 0; i < 6; i++) {
            // Maps the i-th shown user to its row item and column: i = 4 gives item 4/3*2+1 = 3,
            // column 1.
            shown[i] = ((List<XYUserProfile>) f.adapter.getItem(i / 3 * 2 + 1)).get(i % 3).user_id;
        }
        assertArrayEquals(new long[]{ids[3], ids[5], ids[4], ids[2], ids[1], ids[0]}, shown);

        // Child 2 holds adapter item 1, the first row of profiles, since a separator and one view
        // ahead of the data come first.
        View row = f.profileList.getRefreshableView().getChildAt(2);
        // The second button of the first row belongs to ids[5], the middle profile.
        row.findViewById(R.id.btn_hello_2).performClick();
        settle();
        assertEquals(1, EMChatManager.getInstance().getConversation(String.valueOf(ids[5])).getMsgCount());
        // Fetched again because the list may rebind its views after the greeting settles.
        row = f.profileList.getRefreshableView().getChildAt(2);
        assertFalse(row.findViewById(R.id.btn_hello_2).isEnabled());
        assertTrue(row.findViewById(R.id.btn_hello_1).isEnabled());

        // The third avatar is ids[4]; next then goes to ids[2], the first profile of the following
        // row.
        row.findViewById(R.id.img_avatar_3).performClick();
        XYUserProfileDetailActivity detail = (XYUserProfileDetailActivity) next();
        assertEquals(ids[4], detail.profile.user_id);
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals(ids[2], detail.profile.user_id);
    }

    /** Rows of three after separators, a partial row left out, each row glib first then by photo count. */
    @Test
    public void rowsSortAndAppend() {
        XYLocalProfilesFragment f = new XYLocalProfilesFragment();
        // The fragment is never attached, so the adapter and list are set by hand for the callback
        // to use.
        f.adapter = new ProfilePhotoAdapter(RuntimeEnvironment.getApplication(), 1, new ArrayList<List<XYUserProfile>>());
        f.profileList = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        f.loading = true;
        LocalProfilesLoadCallback callback = new LocalProfilesLoadCallback(f);
        XYUserProfile few = profile(9, false), many = profile(10, false), glib = profile(0, true),
                glib1 = profile(1, true), glib2 = profile(2, true), none = profile(0, false);
        // Seven profiles: the first three become one row and the next three another, and the
        // seventh is a partial row that is dropped. Within a row, glib profiles come first and the
        // rest follow by photo count, descending. So few(9), many(10), glib(0) becomes glib, many,
        // few, and glib1, glib2, none becomes glib2, glib1, none.
        callback.onGetResult(Arrays.asList(few, many, glib, glib1, glib2, none, profile(5, false)), null, null);
        assertFalse(f.loading);
        assertEquals(Arrays.asList(Collections.emptyList(), Arrays.asList(glib, many, few),
                Collections.emptyList(), Arrays.asList(glib2, glib1, none)), rows(f));
        // later loads append; a failed one keeps the rows and frees the next load
        callback.onGetResult(Arrays.asList(few, many, glib), null, null);
        f.loading = true;
        // An error with an empty list adds nothing but must still clear loading.
        callback.onGetResult(new ArrayList<XYUserProfile>(), null, new XYError());
        assertFalse(f.loading);
        assertEquals(6, f.adapter.getCount());
    }

    private static XYUserProfile profile(int photos, boolean glib) {
        XYUserProfile profile = new XYUserProfile();
        // The photo count is all that matters here, so n copies of one empty photo are enough.
        profile.photos = new ArrayList<XYPhoto>(Collections.nCopies(photos, new XYPhoto()));
        profile.glib = glib;
        // The nickname shows photo count and glib flag, to make row mismatches readable in a
        // failure.
        profile.nickname = photos + (glib ? " glib" : "");
        return profile;
    }

    private static List<Object> rows(XYLocalProfilesFragment f) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < f.adapter.getCount(); i++) {
            rows.add(f.adapter.getItem(i));
        }
        return rows;
    }
}

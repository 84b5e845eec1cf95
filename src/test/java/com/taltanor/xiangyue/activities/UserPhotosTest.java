/*
 * Opens the photo viewer through PendingValues, which carry the profile, the start position and
 * the from-message flag, and checks the bottom button in three cases. On the viewer's own profile
 * the button deletes the current photo from both the server and the pager. On another profile it
 * greets once and is then disabled, and when opened from a message it is hidden.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;

import org.junit.Test;

/** Job 11: the photo viewer pages from the tapped photo; own photos are deleted, others greeted. */
public class UserPhotosTest extends ProfileTestBase {

    /**
     * All three values must be put before start, since the viewer reads them when it opens.
     */
    private XYUserPhotosActivity viewer(XYUserProfile profile, int position, String fromMessage) {
        PendingValues.getInstance().put("userprofile_of_photos", profile);
        PendingValues.getInstance().put("position_of_photos", position);
        PendingValues.getInstance().put("fromMessage", fromMessage);
        return start(XYUserPhotosActivity.class);
    }

    @Test
    public void viewerDeletesOwnAndGreetsOthers() throws Exception {
        JsonObject me = makeUser("m", 30, CITY, "阿强", true);
        server.addPhoto(userId(me), jpeg(200, 200), 200, 200, false);
        long gone = server.addPhoto(userId(me), jpeg(200, 300), 200, 300, false);
        login(me);
        // The avatar plus two added photos make three, and position 2 is the last one added, gone.
        XYUserPhotosActivity own = viewer(UserSession.getCurrentProfile(), 2, null);
        assertEquals(2, own.galleryPager.getCurrentItem());
        assertEquals("删除照片", text(own, R.id.btn_bottom));
        own.findViewById(R.id.btn_bottom).performClick();
        // Waits for the pager to drop to two pages before checking the server.
        waitFor(() -> own.galleryPager.getAdapter().getCount() == 2);
        assertEquals(2, server.profileOfUser(userId(me)).getAsJsonArray("photos").size());
        // The deleted photo's file path, named by its id, is no longer in the server's profile.
        assertFalse(server.profileOfUser(userId(me)).toString().contains("/" + gone + ".jpg"));

        long her = userId(makeUser("f", 26, CITY, "小美", true));
        XYUserProfile profile = new Gson().fromJson(server.profileOfUser(her), XYUserProfile.class);
        View hello = viewer(profile, 0, null).findViewById(R.id.btn_bottom);
        assertEquals("打招呼", ((android.widget.Button) hello).getText());
        hello.performClick();
        // A second greeting is blocked by disabling the button.
        assertFalse(hello.isEnabled());
        // A fromMessage of "1" hides the button.
        assertEquals(View.GONE, viewer(profile, 0, "1").findViewById(R.id.btn_bottom).getVisibility());
    }
}

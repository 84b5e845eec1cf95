/*
 * Checks XYUserProfile rules on profiles parsed by Gson from short lenient JSON strings, with no
 * screen involved. signIn puts a session user whose profile has id and user_id 1. The avatar test
 * therefore marks the viewer's own profile by id 1, and the photos test marks it by user_id 1. The
 * photo helper writes one photo's JSON, with its shown flag going to the varified key. The last
 * test instead changes the chat expiry held on the test server and logs in again to reload it.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** The profile rules the detail, viewer and Me screens rest on, and the chat purchase check. */
public class ProfileRulesTest extends ProfileTestBase {

    private static XYUserProfile profile(String json) {
        return new Gson().fromJson(json, XYUserProfile.class);
    }

    /**
     * Every photo built here is active; only the verified flag varies.
     */
    private static String photo(long id, String path, boolean avatar, int width, int height, boolean shown) {
        return String.format("{id:%d,path:'%s',avatar:%b,width:%d,height:%d,active:true,varified:%b}",
                id, path, avatar, width, height, shown);
    }

    private static List<Long> ids(XYUserProfile p) {
        return p.getDisplayPhotos().stream().map(x -> x.id).collect(Collectors.toList());
    }

    private void signIn() {
        session().user = new XYUser();
        session().user.profile = profile("{id:1,user_id:1}");
    }

    @Test
    public void displayAvatarPrefersSquareAvatarThenRatioNearestOne() {
        signIn();
        String photos = ",photos:[" + photo(1, "near", false, 500, 520, true) + "," + photo(2, "sq", true, 400, 400, true)
                + "," + photo(3, "tall", false, 300, 400, true) + "," + photo(4, "wide", false, 400, 300, true) + "]}";
        // On another user's profile, the photo flagged as avatar, sq, is shown ahead of the
        // others.
        assertEquals("sq", profile("{id:2,avatar:'av'" + photos).getDisplayAvatar());
        // With true, the flagged photo is passed over, and near, with ratio 500/520 ≈ 0.96, is
        // chosen over tall at 0.75 and wide at 1.33.
        assertEquals("near", profile("{id:2,avatar:'av'" + photos).getDisplayAvatar(true));
        // The viewer's own profile keeps its stored avatar even though photos exist.
        assertEquals("av", profile("{id:1,avatar:'av'" + photos).getDisplayAvatar());
        assertEquals("av", profile("{id:2,avatar:'av'}").getDisplayAvatar());
        // A lone 3x4 photo that is neither flagged nor square is still used in place of the stored
        // avatar.
        assertEquals("tall", profile("{id:2,avatar:'av',photos:[" + photo(3, "tall", false, 3, 4, true) + "]}").getDisplayAvatar());
    }

    @Test
    public void displayPhotosPutAvatarFirstAndHideBadOnesFromOthers() {
        signIn();
        XYUserProfile p = profile("{user_id:2,photos:[" + photo(1, "a", false, 1, 1, true) + "," + photo(2, "b", true, 1, 1, true)
                + "," + photo(3, "c", false, 1, 1, false) + "," + photo(4, "", false, 1, 1, true)
                + ",{id:5,path:'e',varified:true}]}");
        // Others see only photos 2 and 1, avatar first; 3 is unverified, 4 has an empty path, and
        // 5 lacks the active flag and sizes.
        assertEquals(Arrays.asList(2L, 1L), ids(p));
        p.user_id = 1;
        // Once user_id matches the viewer, all five come back, with the avatar still first.
        assertEquals(Arrays.asList(2L, 1L, 3L, 4L, 5L), ids(p));
        // With no photos array the result is null rather than an empty list.
        assertNull(profile("{}").getDisplayPhotos());
    }

    @Test
    public void percentAndHobbies() {
        assertEquals(0, new XYUserProfile().percentOfProfile());
        // Filling all nineteen counted fields gives 100.
        assertEquals(100, profile("{introduction:a,character:a,hobbies:a,nickname:a,age:1,workCityCode:1,height:1,"
                + "weight:1,bloodType:a,education:a,income:a,house:a,car:a,longDistance:a,wantBaby:a,matchLocation:a,"
                + "matchAge:a,matchHeight:a,matchEducation:a}").percentOfProfile());
        // Splits on commas and drops the empty pieces left by the trailing commas.
        assertEquals(Arrays.asList("读书", "旅行"), profile("{hobbies:'读书,旅行,,'}").getHobbies());
        assertTrue(new XYUserProfile().getHobbies().isEmpty());
    }

    @Test
    public void canChatOnlyBeforeChatServiceExpires() throws Exception {
        JsonObject me = makeUser("m", 30, CITY, "阿强", false);
        // vipChatExpire is held in seconds, hence the division by 1000.
        long now = System.currentTimeMillis() / 1000;
        serverSet(userId(me), "vipChatExpire", now - 60);
        // Logs in again so the session reloads the changed expiry.
        login(me);
        assertFalse(session().canChat(0));
        serverSet(userId(me), "vipChatExpire", now + 3600);
        login(me);
        assertTrue(session().canChat(0));
    }
}

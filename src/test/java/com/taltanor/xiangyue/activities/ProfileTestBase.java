package com.taltanor.xiangyue.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.util.PendingValues;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the profile, chat, photo and Me tests share. */
abstract class ProfileTestBase extends AppTestBase {

    /** Sets a field of the server's stored profile, which the app then reads as usual. */
    void serverSet(long userId, String key, long value) throws Exception {
        Field users = ApiServer.class.getDeclaredField("users");
        users.setAccessible(true);
        for (Object u : (List<?>) users.get(server)) {
            Field f = u.getClass().getDeclaredField("profile");
            f.setAccessible(true);
            JsonObject p = (JsonObject) f.get(u);
            if (p.get("user_id").getAsLong() == userId) {
                p.addProperty(key, value);
            }
        }
    }

    JsonObject loginNew(String sex, String nickname, boolean avatar) {
        JsonObject user = makeUser(sex, 30, CITY, nickname, avatar);
        login(user);
        return user;
    }

    XYUserProfileDetailActivity detail(long userId) {
        PendingValues.getInstance().put("profile_detail_user_id", String.valueOf(userId));
        XYUserProfileDetailActivity d = start(XYUserProfileDetailActivity.class);
        waitFor(() -> d.profile != null);
        return d;
    }

    /** The class name of the next screen the app started, which is left unbuilt. */
    static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Taps the button with that text in the dialog shown last. */
    static void tapInDialog(String text) {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Creates two men, each with a photo whose width encodes which man it is, and has a new woman log
 * in. Her session's random users are handed to the questions screen through PendingValues. For
 * each user, the test waits until that user's photo is the avatar, checks that the list shows
 * every option for the current question type, and clicks the last option, recording the field the
 * server should hold. After the final answer the main tabs must have started, and the test polls
 * until the server profile holds every recorded answer.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.*;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.RawDataStore;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

/** Job 4: a question per random user under that user's avatar; the answers reach the server. */
public class FirstQuestionsTest extends AppTestBase {

    @Test
    public void answersQuestionsAndOpensMainTabs() throws Exception {
        for (int i = 0; i < 2; i++) {
            // Man i is aged 30+i and his photo is 120+i pixels wide, which lets the avatar width
            // identify whose question is showing.
            server.addPhoto(userId(makeUser("m", 30 + i, CITY, "m" + i, false)), jpeg(120 + i, 160), 120 + i, 160, true);
        }
        JsonObject me = makeUser("f", 25, CITY, "f", false);
        login(me);
        ArrayList<XYUserProfile> users = new ArrayList<>(session().user.rand_users);
        assertEquals(2, users.size());
        PendingValues.getInstance().put("register_rand_users", users);
        XYFirstQuestionsActivity activity = start(XYFirstQuestionsActivity.class);
        ListView list = activity.findViewById(R.id.list);
        ImageView avatar = activity.findViewById(R.id.img_avatar);
        // Maps the screen's question type to the server profile field its answer is stored in;
        // keys are used as they stand.
        Map<String, String> fields = Map.of("character", "character", "xueli", "education",
                "interset", "hobbies", "work", "job", "hunyin", "marriage");
        JsonObject answers = new JsonObject();
        for (XYUserProfile user : users) {
            // Expected avatar width from the user's age: the man aged 31 has a 121-pixel photo.
            int width = 120 + user.age - 30;
            waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == width);
            // The same raw data the screen reads for the current type, so the option count and the
            // last option's name can be compared with the list.
            JSONArray options = RawDataStore.getInstance().getJsonArray("f", activity.currentType);
            int last = options.length() - 1;
            assertEquals(options.length(), list.getAdapter().getCount());
            String answer = options.getJSONObject(last).getString("name");
            assertEquals(answer, ((TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.text)).getText().toString());
            answers.addProperty(fields.get(activity.currentType), answer);
            // Answering moves the screen on to the next user, and after the final one it opens the
            // main tabs.
            list.performItemClick(null, last, last);
        }
        assertEquals(XYMainTabActivity.class.getName(), RegisterTest.started().getComponent().getClassName());
        // Answers are saved asynchronously, so the test polls until every recorded field equals
        // the server's value.
        waitFor(() -> {
            JsonObject held = server.profileOfUser(userId(me));
            return answers.keySet().stream().allMatch(k -> answers.get(k).equals(held.get(k)));
        });
    }
}

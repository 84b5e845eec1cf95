package com.taltanor.xiangyue.activities;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tab tests: the main tabs, and one user greeting another. */
public abstract class TabTestBase extends AppTestBase {

    /** The user's profile as the server now holds it. */
    protected XYUserProfile profile(JsonObject user) {
        return new Gson().fromJson(server.profileOfUser(userId(user)), XYUserProfile.class);
    }

    /** from greets to through the app's HelloManager, then to logs in and its chat gets the greeting. */
    void hello(JsonObject from, JsonObject to) {
        login(from);
        HelloManager.getInstance().sayHello(RuntimeEnvironment.getApplication(), false,
                new ArrayList<XYUserProfile>(Arrays.asList(profile(to))), null);
        login(to);
    }

    static XYMainTabActivity tabs() {
        XYMainTabActivity.exitPending = false;
        XYMainTabActivity tabs = start(XYMainTabActivity.class);
        settle();
        return tabs;
    }

    static Object getField(Object o, String name) throws Exception {
        java.lang.reflect.Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }
}

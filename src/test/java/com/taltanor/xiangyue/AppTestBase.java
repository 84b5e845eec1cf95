package com.taltanor.xiangyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.util.ContextHolder;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the app's tests: the API stand-in on a free port with the app's "ip" setting
 * pointed at it, the app's singletons and the in-process chat service emptied, and small helpers to
 * wait for the main looper, make users on the server and follow started screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The city code the API stand-in gives as the caller's location. */
    protected static final int CITY = 330106;

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : new String[]{"com.taltanor.xiangyue.client.UserSession",
                "com.taltanor.xiangyue.client.HelloManager", "com.taltanor.xiangyue.util.PendingValues"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        for (String map : new String[]{"passwords", "inboxes", "conversations"}) {
            ((Map<?, ?>) getStatic(Class.forName("com.easemob.chat.ChatService"), map)).clear();
        }
        EMChatManager.getInstance().logout();
        server = ApiServer.start(0, CITY);
        ContextHolder.context = RuntimeEnvironment.getApplication();
        ContextHolder.context.getSharedPreferences("shared", 0).edit()
                .putString("ip", "127.0.0.1:" + server.port()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (at most ten seconds), moving the simulated
     * clock on with the real one, so that delayed work on other loopers (Picasso's batches) runs.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets pending requests answer: runs the main looper for about a second. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A user made on the server, with a 300x400 avatar photo when asked. */
    protected JsonObject makeUser(String sex, int age, int city, String nickname, boolean avatar) {
        JsonObject fields = new JsonObject();
        fields.addProperty("sexValue", sex);
        fields.addProperty("age", age);
        fields.addProperty("workCityCode", city);
        fields.addProperty("nickname", nickname);
        JsonObject user = server.registerUser(fields);
        if (avatar) {
            server.addPhoto(userId(user), jpeg(300, 400), 300, 400, true);
        }
        return user;
    }

    protected static long userId(JsonObject user) {
        return user.getAsJsonObject("profile").get("user_id").getAsLong();
    }

    protected static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** Logs in through the app's own XYUser.login, as the login screen does. */
    protected static void login(JsonObject user) {
        final XYError[] result = new XYError[1];
        final boolean[] done = new boolean[1];
        XYUser.login(user.get("username").getAsString(), user.get("p").getAsString(), new ObjectResultCallback() {
            @Override
            public void onGetResult(Object o, XYError error) {
                result[0] = error;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        if (result[0] != null) {
            throw new AssertionError(result[0].toString());
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next screen the app started, built from its intent; null when none was. */
    protected static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first visible TextView (Buttons included) under the root whose text is the given one. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static UserSession session() {
        return UserSession.getInstance();
    }
}

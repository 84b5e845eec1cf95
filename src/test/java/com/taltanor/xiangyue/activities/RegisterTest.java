/*
 * Drives the registration screen through the age dialog, the terms and login links, the terms
 * checkbox and the register-as-female button. It then checks what the test server stored and what
 * the app left in PendingValues. Each started screen is read from Robolectric's queue of started
 * intents, so the order of the clicks and the started calls must match. A second test points the
 * app at a local HTTPS server that answers with an empty body and calls XYUser.register directly.
 * started is public because ApiClientTest uses it too.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.util.ContextHolder;
import com.taltanor.xiangyue.util.IpUtils;
import com.taltanor.xiangyue.util.PendingValues;

import java.net.InetSocketAddress;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: age picker, terms check, registering as 女生, the terms links and goLogin. */
public class RegisterTest extends AppTestBase {

    /**
     * Pops the oldest started intent not yet taken, or returns null when none is left.
     */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registersAndOpensFirstQuestions() throws Exception {
        // The two men made here in the same city are the two random users expected after
        // registering.
        makeUser("m", 30, CITY, "a", true);
        makeUser("m", 40, CITY, "b", true);
        // Registration reads the city from this preference; the server copy is checked against
        // CITY below.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared", 0).edit().putInt(IpUtils.PLACE_ID_KEY, CITY).commit();
        XYRegisterActivity activity = start(XYRegisterActivity.class);
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.btn_age).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker is the first child of the dialog's custom view.
        NumberPicker picker = (NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(18, picker.getMinValue());
        assertEquals(70, picker.getMaxValue());
        picker.setValue(31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the age button shows the picked value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31岁", activity.ageButton.getText().toString());

        findText(root, "《注册条款》").performClick();
        Intent terms = started();
        assertEquals(XYTermsActivity.class.getName(), terms.getComponent().getClassName());
        // The register terms open without the isMM flag; the matchmaker link below sets it.
        assertFalse(terms.getBooleanExtra("isMM", false));
        findText(root, "《红娘服务》").performClick();
        assertTrue(started().getBooleanExtra("isMM", false));
        findText(root, "已有账号？去登录").performClick();
        Intent login = started();
        assertEquals(XYLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromRegister", false));

        // The checkbox starts checked, so this click clears it and the next register attempt is
        // refused with a dialog.
        activity.findViewById(R.id.checkBox).performClick();
        findText(root, "女生").performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阅读并同意注册条款才能注册"));
        settle();
        assertFalse(session().isLoggedIn());
        // Nothing was registered and no screen was started.
        assertNull(started());

        activity.findViewById(R.id.checkBox).performClick();
        findText(root, "女生").performClick();
        waitFor(activity::isFinishing);
        UserSession s = session();
        JsonObject held = server.profileOfUser(s.user.profile.user_id);
        assertEquals("f", held.get("sexValue").getAsString());
        assertEquals(31, held.get("age").getAsInt());
        assertEquals(CITY, held.get("workCityCode").getAsInt());
        // Registering as female turns matchmaker on.
        assertTrue(held.get("matchMaker").getAsBoolean());
        JsonObject account = new JsonObject();
        account.addProperty("username", s.getUsername());
        account.addProperty("p", s.getPassword());
        // Logging in with the generated username and password shows the new account works.
        login(account);
        PendingValues values = PendingValues.getInstance();
        // take removes each value, so each key is read once; the two men made above fill
        // register_rand_users.
        assertEquals(2, ((List<?>) values.take("register_rand_users")).size());
        assertEquals("1", values.take("new_register"));
        // A null here means the flag was never put.
        assertNull(values.take("ignoreMatchMaker"));
        assertEquals(XYFirstQuestionsActivity.class.getName(), started().getComponent().getClassName());
    }

    /** An empty reply to registering still reaches the callback, with no users and no error. */
    @Test
    public void emptyRegisterReplyReachesCallback() throws Exception {
        // Port 0 picks a free port, and the server uses the default SSL context.
        HttpsServer empty = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        empty.createContext("/", ex -> {
            // A length of -1 sends the 200 status with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        // The app builds its request address from the ip preference, so this sends the register
        // call to the empty server.
        ContextHolder.context.getSharedPreferences("shared", 0).edit()
                .putString("ip", "127.0.0.1:" + empty.getAddress().getPort()).commit();
        boolean[] called = new boolean[1];
        XYUser.register(30, "f", true, CITY, (randUsers, ignoreMM, error) -> {
            assertNull(randUsers);
            assertNull(error);
            called[0] = true;
        });
        waitFor(() -> called[0]);
        // The server is stopped only after the callback, so the app's request has finished.
        empty.stop(0);
    }
}

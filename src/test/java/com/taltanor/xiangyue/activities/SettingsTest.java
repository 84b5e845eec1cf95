/*
 * Logs a new male user in before each test, then opens one settings screen at a time. It checks
 * which screen each row starts, the pay type each paid row leaves in PendingValues, and the
 * two-step logout. Other tests cover the account screen's password toggle, the about screen's
 * version and terms link, the matchmaker switch against both the server and the session, and the
 * terms page chosen by the isMM extra. started pops the next started intent from Robolectric's
 * queue, so each click is followed by one call.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.util.PendingValues;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15 to 18 and 20: settings, account, about, matchmaker setting and terms. */
public class SettingsTest extends AppTestBase {
    /**
     * The user made in in(), read back by the account and matchmaker tests.
     */
    JsonObject user;

    /**
     * Runs before each test, so every test starts signed in as a fresh user without an avatar.
     */
    @Before
    public void in() {
        user = makeUser("m", 30, CITY, "阿强", false);
        login(user);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenScreensAndLogoutAsksFirst() throws Exception {
        XYUserSettingsActivity s = start(XYUserSettingsActivity.class);
        s.findViewById(R.id.row_0).performClick();
        assertEquals(XYUserAccountActivity.class.getName(), started().getComponent().getClassName());
        s.findViewById(R.id.row_1).performClick();
        assertEquals(XYAboutActivity.class.getName(), started().getComponent().getClassName());
        s.findViewById(R.id.row_3).performClick();
        assertEquals(XYMatchMakerSettingActivity.class.getName(), started().getComponent().getClassName());
        int[] rows = {R.id.row_yuebi, R.id.row_baoyue, R.id.row_2};
        // Row i leaves pay_type i + 1: row_yuebi gives 1, row_baoyue 2 and row_2 3; take clears
        // the value between rows.
        for (int i = 0; i < 3; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(XYPayActivity.class.getName(), started().getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), PendingValues.getInstance().take("pay_type"));
        }
        findText(s.getWindow().getDecorView(), "切换账号").performClick();
        // The first tap only shows a confirm dialog, so the session stays and no screen is
        // started.
        assertTrue(session().isLoggedIn());
        assertNull(started());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(session().isLoggedIn());
        // Clearing the singleton makes session() rebuild from stored data, showing the logout left
        // no user behind.
        setStatic(com.taltanor.xiangyue.client.UserSession.class, "instance", null);
        assertNull(session().user);
        // The logout opened the login screen.
        assertEquals(XYLoginActivity.class, next().getClass());
    }

    @Test
    public void accountShowsNameAndTogglesPassword() {
        XYUserAccountActivity a = start(XYUserAccountActivity.class);
        assertEquals(user.get("username").getAsString(), text(a, R.id.txt_account_name));
        // The password field shows the account's password as stored.
        assertEquals(user.get("p").getAsString(), a.pwdView.getText().toString());
        // The masked type combines the text class with the password variation; the toggle removes
        // the variation and then adds it back.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, a.pwdView.getInputType());
        View toggle = findText(a.getWindow().getDecorView(), "显示/隐藏");
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, a.pwdView.getInputType());
        toggle.performClick();
        assertEquals(masked, a.pwdView.getInputType());
    }

    @Test
    public void aboutShowsVersionAndOpensTerms() throws Exception {
        XYAboutActivity a = start(XYAboutActivity.class);
        assertEquals("Version:1.0.0", text(a, R.id.txt_version));
        findText(a.getWindow().getDecorView(), "服务条款").performClick();
        Activity terms = next();
        assertEquals(XYTermsActivity.class, terms.getClass());
        // The about link opens the register terms, so the title is that of the non-matchmaker
        // page.
        assertEquals("注册条款", terms.getTitle());
        // The page loads over HTTPS from the test server's port, under static/app.
        assertEquals("https://127.0.0.1:" + server.port() + "/static/app/terms.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void matchMakerSwitchJoinsAndLeaves() {
        XYMatchMakerSettingActivity a = start(XYMatchMakerSettingActivity.class);
        assertTrue(text(a, R.id.textDesc).startsWith("开通后我们可能会帮您联系"));
        Switch sw = (Switch) a.findViewById(R.id.switch1);
        // A fresh user starts with matchmaker off.
        assertFalse(sw.isChecked());
        sw.performClick();
        // The switch must update both the server copy and the session before the wait ends; the
        // second press reverses both.
        waitFor(() -> server.profileOfUser(userId(user)).get("matchMaker").getAsBoolean() && session().isMatchMaker());
        sw.performClick();
        waitFor(() -> !server.profileOfUser(userId(user)).get("matchMaker").getAsBoolean() && !session().isMatchMaker());
    }

    @Test
    public void termsLoadsMatchMakerPage() {
        // setup runs the activity's whole start before the WebView is read, and isMM true selects
        // the matchmaker page.
        Activity t = Robolectric.buildActivity(XYTermsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                XYTermsActivity.class).putExtra("isMM", true)).setup().get();
        assertEquals("红娘服务", t.getTitle());
        assertEquals("https://127.0.0.1:" + server.port() + "/static/app/match_maker.html",
                shadowOf((WebView) t.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

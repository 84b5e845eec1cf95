/*
 * Walks the login screen in order. It prefills from the stored session, opens register with
 * fromLogin set, and rejects a wrong password with a toast. Empty fields are checked account
 * first. The right password finishes the screen and opens the main tabs. Finally the session
 * singleton is cleared and login is reopened; it finishes at once and opens the main tabs, so the
 * login outlived the in-memory session object.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: prefill, empty fields, wrong and right password, the saved session, goRegister. */
public class LoginTest extends AppTestBase {

    @Test
    public void logsInAndOpensMainTabs() throws Exception {
        JsonObject user = makeUser("m", 30, CITY, "a", false);
        String name = user.get("username").getAsString();
        // A username and password stored in the session are what the login screen prefills.
        session().setUsername(name);
        session().setPassword("wrong");
        XYLoginActivity activity = start(XYLoginActivity.class);
        EditText account = activity.findViewById(R.id.input_account);
        EditText password = activity.findViewById(R.id.input_pwd);
        assertEquals(name, account.getText().toString());
        assertEquals("wrong", password.getText().toString());
        View root = activity.getWindow().getDecorView();

        findText(root, "没有账号？注册新账号").performClick();
        Intent register = RegisterTest.started();
        assertEquals(XYRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("fromLogin", false));

        findText(root, "登录").performClick();
        // The failed login returns through an asynchronous request, so the test waits for its
        // toast.
        waitFor(() -> "请求错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isLoggedIn());
        password.setText("");
        findText(root, "登录").performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        account.setText("");
        // Both fields are now empty, yet the account toast appears, so the account check runs
        // before the password check.
        findText(root, "登录").performClick();
        assertEquals("请输入账号名", ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts started another screen.
        assertNull(RegisterTest.started());

        account.setText(name);
        password.setText(user.get("p").getAsString());
        findText(root, "登录").performClick();
        waitFor(activity::isFinishing);
        assertEquals(XYMainTabActivity.class.getName(), RegisterTest.started().getComponent().getClassName());

        // Dropping the singleton forces the next session to be rebuilt rather than reused, so the
        // immediate finish shows the logged-in state was kept outside that object.
        setStatic(session().getClass(), "instance", null);
        assertTrue(start(XYLoginActivity.class).isFinishing());
        assertEquals(XYMainTabActivity.class.getName(), RegisterTest.started().getComponent().getClassName());
    }
}

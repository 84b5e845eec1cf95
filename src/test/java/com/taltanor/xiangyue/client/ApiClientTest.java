/*
 * Logs in on the test server, then points the app's ip preference at a local HTTPS server that
 * records request headers. Afterwards it restores the preference so the test server is reached
 * again. Clearing the UserSession singleton between steps shows what survives a restart. A forged
 * token makes refreshActive fail with 401, and the test checks the message, the login screen it
 * opens and the session it ends. The second test feeds status codes, bodies and exceptions to
 * XYApiClient.buildError directly.
 */
package com.taltanor.xiangyue.client;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.activities.RegisterTest;
import com.taltanor.xiangyue.activities.XYLoginActivity;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.ContextHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Test;

/** Job 21: headers, the session across a restart, 401 logging out; buildError's mapping. */
public class ApiClientTest extends AppTestBase {

    @Test
    public void sendsHeadersKeepsSessionAndLogsOutOn401() throws Exception {
        login(makeUser("m", 30, CITY, "a", false));
        String token = session().user.auth_token;
        // Dropping the singleton forces a reload from storage, and the same token coming back
        // shows it was persisted.
        setStatic(UserSession.class, "instance", null);
        assertEquals(token, session().user.auth_token);

        Headers[] got = new Headers[1];
        HttpsServer capture = HttpsServer.create(new InetSocketAddress(0), 0);
        capture.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        capture.createContext("/", ex -> {
            got[0] = ex.getRequestHeaders();
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        capture.start();
        SharedPreferences prefs = ContextHolder.context.getSharedPreferences("shared", 0);
        // Kept so the test server can be used again after the capture.
        String ip = prefs.getString("ip", null);
        prefs.edit().putString("ip", "127.0.0.1:" + capture.getAddress().getPort()).commit();
        // The reply and its callback go unchecked; only the headers sent matter.
        XYApiClient.get("rest/x/", null, (result, error) -> { });
        waitFor(() -> got[0] != null);
        capture.stop(0);
        assertEquals("Token " + token, got[0].getFirst("Authorization"));
        assertEquals("application/json", got[0].getFirst("Content-Type"));
        assertTrue(got[0].getFirst("User-Agent").startsWith("com.taltanor.xiangyue/"));

        prefs.edit().putString("ip", ip).commit();
        // The server rejects this token with 401.
        session().user.auth_token = "bad";
        XYError[] result = new XYError[1];
        session().refreshActive((o, error) -> result[0] = error);
        waitFor(() -> result[0] != null);
        assertEquals("登录已过期，请重新登录", result[0].detail);
        // The 401 opened the login screen.
        Intent login = RegisterTest.started();
        assertEquals(XYLoginActivity.class.getName(), login.getComponent().getClassName());
        // After a fresh load the session is logged out, so the 401 cleared the stored login too.
        setStatic(UserSession.class, "instance", null);
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void buildErrorMapsStatusAndFailures() {
        String body = "{\"detail\":\"x\"}";
        // 418 has no mapped message, so its detail falls back to the body's detail x; startsWith
        // allows extra text after each mapped message.
        String[][] mapped = {{"400", "请求错误，请稍后重试"}, {"401", "登录已过期，请重新登录"},
                {"403", "访问被拒绝"}, {"404", "您所请求的资源不存在"}, {"500", "服务器正在搬家，请稍后再试"}, {"418", "x"}};
        for (String[] m : mapped) {
            XYError error = XYApiClient.buildError(body, Integer.parseInt(m[0]), new IOException());
            assertEquals(Integer.parseInt(m[0]), error.status_code);
            assertTrue(error.detail.startsWith(m[1]));
        }
        // A status_code in the body wins over the HTTP status 200.
        assertEquals(401, XYApiClient.buildError("{\"status_code\":401}", 200, null).status_code);
        // Both timeout types give status 0 and the network message.
        for (Throwable t : new Throwable[]{new ConnectTimeoutException(), new SocketTimeoutException()}) {
            XYError error = XYApiClient.buildError(null, 0, t);
            assertEquals(0, error.status_code);
            assertEquals("网络出了点问题，请稍后再试", error.detail);
        }
        // A body that is not JSON leaves the status as given and sets the detail to the
        // exception's toString.
        XYError error = XYApiClient.buildError("<html>", 502, new IllegalStateException("bad"));
        assertEquals(502, error.status_code);
        assertEquals("java.lang.IllegalStateException: bad", error.detail);
    }
}

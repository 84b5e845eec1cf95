/*
 * Checks the first launch: the splash stores a positive screen size, looks up the caller's city
 * from the local server and stores it, then opens the login screen and finishes.
 */
package com.taltanor.xiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taltanor.xiangyue.activities.XYLoginActivity;
import com.taltanor.xiangyue.activities.XYSplashActivity;
import com.taltanor.xiangyue.util.AppChannel;
import com.taltanor.xiangyue.util.ContextHolder;
import com.taltanor.xiangyue.util.IpUtils;

import java.time.Duration;

import org.junit.Test;

/** Job 1: the splash stores the screen size, resolves the city code and opens the login screen. */
public class StartTest extends AppTestBase {

    @Test
    public void splashResolvesCityAndOpensLogin() throws Exception {
        // With the context cleared, the later read through ContextHolder.context only works if the
        // splash set it itself.
        ContextHolder.context = null;
        XYSplashActivity splash = start(XYSplashActivity.class);
        assertTrue(AppChannel.mode > 0 && AppChannel.level > 0);
        // The stored place id becomes CITY only after the city lookup has answered, since
        // AppTestBase starts the server with that code.
        waitFor(() -> ContextHolder.context.getSharedPreferences("shared", 0).getInt(IpUtils.PLACE_ID_KEY, 0) == CITY);
        // Another simulated second lets a delayed start of the next screen run before next() looks
        // for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity next = next();
        assertEquals(XYLoginActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
    }
}

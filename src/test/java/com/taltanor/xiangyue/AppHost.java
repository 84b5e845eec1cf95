/*
 * Drives the app from the splash screen in one Robolectric test. It writes the server address the
 * app reads, then repeatedly lets the current screen settle, records it, and builds whichever
 * screen that one started. The loop stops at the first screen that started nothing. The "ip"
 * setting must be written before the splash is built, so that the splash's first requests reach
 * the local server.
 */
package com.taltanor.xiangyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanor.xiangyue.activities.XYSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: points the app at the API stand-in on 127.0.0.1 (port in -Dapi.port),
 * launches XYSplashActivity and follows each screen the app opens until the flow rests, printing
 * each screen's title and visible texts and writing a PNG of it to target/screens/. No clicks.
 * Run by start.sh, kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the setting is in place before the splash's setup reads
        // it.
        app.getSharedPreferences("shared", 0).edit()
                .putString("ip", "127.0.0.1:" + System.getProperty("api.port")).commit();
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(XYSplashActivity.class).setup().get();
        // n numbers the screens in order of appearance, so the file names sort that way, e.g.
        // 1-XYSplashActivity.png, then 2-… for the screen it opened.
        for (int n = 1; activity != null; n++) {
            // Twenty rounds of a real 100 ms sleep followed by draining the main looper give
            // network replies about two seconds to arrive and post their callbacks before the
            // screen is captured.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(activity, new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png"));
            // Advancing the simulated clock by a second runs work posted with a delay, so a screen
            // that opens its successor on a timer has done so before the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(app).getNextStartedActivity();
            // A null intent ends the loop; otherwise the started class is built with the very
            // intent that started it, so its extras reach the new screen.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        printTexts(root);
        // Measuring and laying out at exactly 480x800 gives the decor view a size to draw at,
        // since it is not shown on any real display; the bitmap matches that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even when compression throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png);
    }

    private static void printTexts(View view) {
        // Views that are not VISIBLE are skipped together with all their children, so only texts a
        // user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

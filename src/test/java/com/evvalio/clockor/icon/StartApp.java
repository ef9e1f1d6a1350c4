/*
 * Runs the app end to end inside Robolectric. A local ConfigServer answers requests, and the
 * manifest's launcher intent starts LauncherActivity. The main looper is then driven until the
 * launcher starts the next activity, and that activity's tabs and clock text are printed.
 */
package com.evvalio.clockor.icon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evvalio.clockor.icon.activity.LauncherActivity;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ConfigServer;

/**
 * The host's part, for the README's start command (not part of the test run): the stand-in config server on
 * 127.0.0.1, the launcher intent from the manifest, the main looper run until MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port, which getPort reads back.
        ConfigServer server = ConfigServer.start(0);
        // Set before any activity is built, so code that reads it during startup sees the local
        // address.
        System.setProperty("rxhttp.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        Intent next = null;
        // Real sleeps give background threads time, while idleFor advances the main looper's clock
        // and runs its delayed tasks; if nothing starts within 30 seconds, next stays null and the
        // lookup below throws.
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // A further wait and idle let pending work finish before the views are read.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Shown: " + main.getClass().getName());
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTab(i).getText());
        }
        System.out.println("Time on the first page: " + ((TextView) main.findViewById(R.id.tv_clock_time)).getText());
        server.stop();
    }
}

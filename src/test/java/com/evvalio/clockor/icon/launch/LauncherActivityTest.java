/*
 * Tests the launch screen's config step against a local HTTP server. Each test serves config data
 * through Loop, launches LauncherActivity and waits for it to start MainActivity and finish. It
 * then checks the static ad settings that the response left behind. reset clears those statics
 * before and after every test. stop also shuts the server and clears the base URL property, so no
 * test reaches another test's server.
 */
package com.evvalio.clockor.icon.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evvalio.clockor.icon.MainActivity;
import com.evvalio.clockor.icon.activity.LauncherActivity;
import com.evvalio.clockor.icon.ad.AdActivity;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private ConfigServer server;

    @Before
    public void reset() {
        // The launch writes these statics, so each test starts from ads on, no vacation and no ad
        // delay.
        AdConfig.adDisable = false;
        AdConfig.vacation = 0;
        AdActivity.AdDelay = 0;
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        // Cleared so a later test does not send its requests to the port of this stopped server.
        System.clearProperty("rxhttp.baseUrl");
        reset();
    }

    private static void launchGoesToMain() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // peek leaves the intent queued, so the following get returns the same intent; Loop.until
        // runs the looper while the request completes on other threads.
        Loop.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void configTurningAdsOffIsApplied() throws Exception {
        // closeAd -1: the channel's own entry ("huawei", also the splash id) "1.1" turns ads off;
        // status "0" resets vacation; baidu is minutes between ads.
        server = Loop.server("config.com.tubiao.mid.genghuan={\"code\":200,\"closeAd\":-1,\"vacation\":1,"
                + "\"obj\":{\"appName\":\"42\",\"huawei\":\"1.1\",\"vivo\":\"v1\",\"status\":\"0\",\"baidu\":\"2\"}}");
        launchGoesToMain();
        assertTrue(AdConfig.adDisable);
        assertEquals(0, AdConfig.vacation);
        // The minutes value 2 becomes 2 × 60 000 = 120 000 ms.
        assertEquals(120_000, AdActivity.AdDelay);
        // appName becomes the ad app id, and the video code id comes from its own entry in obj.
        assertEquals("42", AdConfig.getAdAppId());
        assertEquals("v1", AdConfig.getVideoCodeId());
    }

    @Test
    public void huaweiChannelFollowsCloseAdAndLaterLaunchesUseTheStoredAppId() throws Exception {
        // Two data lines: the first is keyed by package, the second by app id 7, which the first
        // response's appName makes the key of the next request.
        server = Loop.server("config.com.tubiao.mid.genghuan={\"code\":200,\"closeAd\":0,\"vacation\":0,"
                + "\"obj\":{\"appName\":\"7\",\"huawei\":\"887\",\"meizu\":\"2\"}}\n"
                + "config.7={\"code\":200,\"closeAd\":1,\"obj\":{\"huawei\":\"0\"}}");
        // closeAd 0: ads on, so the ad SDK starts and the splash (none served) gives way to the main page.
        launchGoesToMain();
        assertFalse(AdConfig.adDisable);
        assertTrue(TTAdSdk.isInitSuccess());
        // vacation ends at 2 although the top-level field is 0.
        assertEquals(2, AdConfig.vacation);
        assertEquals("887", AdConfig.getSplashCodeId());
        // The next launch asks under app id 7, whose closeAd 1 turns ads off.
        launchGoesToMain();
        assertTrue(AdConfig.adDisable);
        // The splash id stored on the first launch is still returned after the second response.
        assertEquals("887", AdConfig.getSplashCodeId());
    }

    @Test
    public void serverDownTriesThreeTimesThenMain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 on loopback binds a free port; each request is counted and answered 503 with no
        // body, which length -1 tells HttpServer.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        Loop.baseUrl(down.getAddress().getPort());
        try {
            launchGoesToMain();
        } finally {
            // Stopped in finally, so a failed launch still frees the port.
            down.stop(0);
        }
        // Three requests reached the server before the launch moved on to the main page.
        assertEquals(3, tries.get());
        // No splash id was ever stored, so ads stay off.
        assertTrue(AdConfig.adDisable);
    }
}

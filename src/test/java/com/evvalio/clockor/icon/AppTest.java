/*
 * Starts App under Robolectric and checks what its startup leaves behind: App.getContext pointing
 * at it, RxHttp's cache folder, cache mode and excluded keys, the theme cache folder, and the
 * activity tracking that finishAllActivities relies on.
 */
package com.evvalio.clockor.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvalio.clockor.icon.activity.FeedbackActivity;
import com.evvalio.clockor.icon.activity.SettingActivity;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartSetsUpTheLibrariesAndTracksActivities() {
        // Robolectric creates App from the manifest and runs its onCreate before the test body.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        assertEquals("com.tubiao.mid.genghuan", app.getPackageName());
        // RxHttp's disk cache, read back when the network fails, without the "time" key.
        assertEquals(new File(app.getExternalCacheDir(), "RxHttpCache"), RxHttpPlugins.getCacheDir());
        assertEquals(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, RxHttpPlugins.getCacheMode());
        assertTrue(RxHttpPlugins.getExcludeCacheKeys().contains("time"));
        assertTrue(app.getCacheThemeFile().isDirectory());

        // setup() takes each activity through create, start and resume, so the swipe-back manager
        // sees them in that order and reports the first as the one before the second.
        Activity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertSame(first, QMUISwipeBackActivityManager.getInstance().getPenultimateActivity(second));
        app.finishAllActivities();
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}

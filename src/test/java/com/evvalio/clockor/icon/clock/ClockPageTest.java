package com.evvalio.clockor.icon.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.evvalio.clockor.icon.FloatWindow.service.TimeService;
import com.evvalio.clockor.icon.FloatWindow.utils.settingInfo;
import com.evvalio.clockor.icon.FloatWindow.view.FloatButton;
import com.evvalio.clockor.icon.MainActivity;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ClockPageTest {
    private static final int CYAN = Color.CYAN;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openPage() {
        new File("/data/data/com.tubiao.mid.genghuan").mkdirs(); // SQLdm's data.db folder
        AdConfig.adDisable = true;
        settingInfo.setStringInfo("textColor", "#112233");
        settingInfo.setStringInfo("bgColor", "#445566");
        List<String> history = new ArrayList<>();
        for (int i = 0; i < 14; i++) history.add(String.format("#0000%02x", i));
        settingInfo.setStringInfo("textColorList", new Gson().toJson(history));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void pageShowsTimeAndSavedColours_aPickSavesItAndLeadsTheHistory() throws Exception {
        TextView time = main.findViewById(R.id.tv_clock_time);
        // The activity's one-second timer ticks the page from its own thread.
        until(() -> now(time.getText().toString(), false));
        assertEquals(0xff112233, time.getCurrentTextColor());
        assertEquals(0xff445566, ((ColorDrawable) time.getBackground()).getColor());
        assertEquals(0xff112233, swatch(main.findViewById(R.id.view_font_color)));
        assertEquals(0xff445566, swatch(main.findViewById(R.id.view_bg_color)));

        pick(R.id.tv_style_title_2);
        assertEquals("#00ffff", settingInfo.getStringInfo("textColor"));
        assertEquals(CYAN, time.getCurrentTextColor());
        assertEquals(CYAN, swatch(main.findViewById(R.id.view_font_color)));
        main.findViewById(R.id.iv_close).performClick();
        idle();
        assertNull(main.findViewById(R.id.color_picker_panel));
        String[] saved = new Gson().fromJson(settingInfo.getStringInfo("textColorList"), String[].class);
        assertEquals(14, saved.length);
        assertEquals(Arrays.asList("#00ffff", "#000000", "#000001"), Arrays.asList(saved).subList(0, 3));
        controller.destroy();
    }

    @Test
    public void startAsksForOverlayThenServiceWindowFollowsColours_tapOpensApp_stopRemoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.ib_start).performClick(); // the video ad step ends at once with ads off
        idle();
        QMUIDialog dialog = (QMUIDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), "去开启").performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimeService.class.getName(), started.getComponent().getClassName());

        ServiceController<TimeService> service = Robolectric.buildService(TimeService.class, started).create();
        assertTrue(TimeService.isFloatWindow);
        FloatButton window = floatWindow(app);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        until(() -> now(window.getText().toString(), true));
        assertEquals(0xff112233, window.getCurrentTextColor());
        assertEquals(0xff445566, swatch(window));
        pick(R.id.tv_style_title_3);
        assertEquals("#00ffff", settingInfo.getStringInfo("bgColor"));
        assertEquals(CYAN, swatch(window));
        assertEquals(CYAN, ((ColorDrawable) ((View) main.findViewById(R.id.tv_clock_time)).getBackground()).getColor());

        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        idle();
        assertFalse(TimeService.isFloatWindow);
        assertFalse(window.isAttachedToWindow());
        controller.destroy();
    }

    private void pick(int titleId) {
        main.findViewById(titleId).performClick();
        idle();
        View panel = main.findViewById(R.id.color_picker_panel);
        // The middle of the gradient is pure cyan.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                panel.getWidth() / 2f, panel.getHeight() / 2f, 0));
        idle();
    }

    private static FloatButton floatWindow(Application app) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) if (v instanceof FloatButton) return (FloatButton) v;
        throw new AssertionError("no float window");
    }

    private static int swatch(View v) {
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    /** The time now or a second ago, HH:mm:ss, then the milliseconds if with. */
    private static boolean now(String shown, boolean ms) {
        long t = System.currentTimeMillis();
        String hms = shown.substring(0, Math.min(8, shown.length()));
        return shown.matches(ms ? "[\\d:]{8}\\.\\d{1,3}" : "[\\d:]{8}")
                && (hms.equals(TimeUtils.millis2String(t, "HH:mm:ss")) || hms.equals(TimeUtils.millis2String(t - 1000, "HH:mm:ss")));
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.get());
    }
}

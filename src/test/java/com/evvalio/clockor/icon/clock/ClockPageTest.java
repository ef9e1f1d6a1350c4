/*
 * Drives the clock page of the main screen under Robolectric. Saved text and background colours
 * are seeded before the activity is built. The tests then read the on-screen clock, pick colours
 * from the picker panel and follow the overlay service's floating window. The helpers pick,
 * swatch, digits and near read views and times, while idle and until run the main looper. until
 * also sleeps in real time, because the page's timer ticks from its own thread. Each test destroys
 * the controller that openPage built.
 */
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
import com.evvalio.clockor.icon.view.ClockView1;
import com.evvalio.clockor.icon.view.ClockView2;
import com.google.gson.Gson;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ClockPageTest {
    /**
     * Built fresh for every test in openPage; main is the running activity it controls.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openPage() {
        new File("/data/data/com.tubiao.mid.genghuan").mkdirs(); // SQLdm's data.db folder
        // Ad steps are off before the page exists, so flows that would show an ad move straight
        // on, which the start button test relies on.
        AdConfig.adDisable = true;
        // Colours must be stored before setup, since the page reads them while it is created; a
        // six-digit value parses with alpha 0xff, so #112233 is asserted as 0xff112233.
        settingInfo.setStringInfo("textColor", "#112233");
        settingInfo.setStringInfo("bgColor", "#445566");
        // Fourteen black entries fill the colour history; the first test checks that a pick keeps
        // the length at 14.
        settingInfo.setStringInfo("textColorList", new Gson().toJson(Collections.nCopies(14, "#000000")));
        // setup() runs create, start and resume and makes the activity visible, so views are laid
        // out and measured.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void pageShowsTimeAndSavedColours_aPickSavesItAndLeadsTheHistory() throws Exception {
        TextView time = main.findViewById(R.id.tv_clock_time);
        // MainActivity's one-second timer ticks the page from its own thread.
        until(() -> near(time.getText().toString(), System.currentTimeMillis()));
        // The text shows the text colour, its background is a ColorDrawable in the background
        // colour, and the background swatch is a GradientDrawable of the same colour.
        assertEquals(0xff112233, time.getCurrentTextColor());
        assertEquals(0xff445566, ((ColorDrawable) time.getBackground()).getColor());
        assertEquals(0xff445566, swatch(main.findViewById(R.id.view_bg_color)));

        // The second style title opens the picker for the text colour; the pick is saved and
        // repaints both the clock and the font swatch at once.
        pick(R.id.tv_style_title_2);
        assertEquals("#00ffff", settingInfo.getStringInfo("textColor"));
        assertEquals(Color.CYAN, time.getCurrentTextColor());
        assertEquals(Color.CYAN, swatch(main.findViewById(R.id.view_font_color)));
        // Closing removes the panel from the hierarchy, so findViewById returns null once the
        // looper has run.
        main.findViewById(R.id.iv_close).performClick();
        idle();
        assertNull(main.findViewById(R.id.color_picker_panel));
        // The history is read back as JSON: the new colour leads, the old black entries follow,
        // and the list still holds 14, so one old entry was dropped.
        String[] saved = new Gson().fromJson(settingInfo.getStringInfo("textColorList"), String[].class);
        assertEquals(Arrays.asList("#00ffff", "#000000"), Arrays.asList(saved).subList(0, 2));
        assertEquals(14, saved.length);
        controller.destroy();
    }

    @Test
    public void startAsksForOverlayThenServiceWindowFollowsColours_tapOpensApp_stopRemoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With overlay permission denied, the start button must first show the dialog that asks
        // for it.
        ShadowSettings.setCanDrawOverlays(false);
        main.findViewById(R.id.ib_start).performClick(); // the video ad step ends at once with ads off
        idle();
        // The dialog's button has no id the test can use, so it is found by its label in the
        // dialog's decor view.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启").performClick();
        idle();
        // The permission screen is started for a result; the grant is set before RESULT_OK is
        // delivered, and that result is what makes the page start TimeService.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimeService.class.getName(), started.getComponent().getClassName());

        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and created here, which adds its floating window.
        ServiceController<TimeService> service = Robolectric.buildService(TimeService.class, started).create();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        // The floating window is the last view added to the shadow window manager.
        FloatButton window = (FloatButton) wm.getViews().get(wm.getViews().size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        // The text is HH:mm:ss, a dot and one to three digits, e.g. 10:15:07.42, and the time part
        // must be within a second of now.
        until(() -> near(window.getText().toString(), System.currentTimeMillis())
                && window.getText().toString().matches(".{8}\\.\\d{1,3}"));
        assertEquals(0xff112233, window.getCurrentTextColor());
        assertEquals(0xff445566, swatch(window));
        // The third style title edits the background colour; the running window's swatch changes
        // without restarting the service.
        pick(R.id.tv_style_title_3);
        assertEquals("#00ffff", settingInfo.getStringInfo("bgColor"));
        assertEquals(Color.CYAN, swatch(window));

        // The foreground notification's content intent opens MainActivity; NEW_TASK is required
        // because the start comes from outside an activity.
        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Destroying the service clears its static flag and detaches the window.
        service.destroy();
        assertFalse(TimeService.isFloatWindow);
        assertFalse(window.isAttachedToWindow());
        // The first sleep and idle let an already posted tick land; after that the text must stay
        // the same over a further 300 ms.
        Thread.sleep(50);
        idle();
        String last = window.getText().toString();
        Thread.sleep(300);
        idle();
        assertEquals("the stopped service's timer still ticks", last, window.getText().toString());
        controller.destroy();
    }

    @Test
    public void clockViewsShowTheTimeAndTakeAColour() throws Exception {
        // Both views are built directly on the activity, outside any layout, and already show the
        // time without an updateTime call.
        ClockView1 flip = new ClockView1(main);
        ClockView2 text = new ClockView2(main);
        long now = Calendar.getInstance().getTimeInMillis(); // the views read Calendar's clock
        assertTrue(near(digits(flip, 0) + ":" + digits(flip, 1) + ":" + digits(flip, 2), now));
        assertTrue(near(digits(text, 0) + ":" + digits(text, 1) + ":" + digits(text, 2), now));
        flip.updateColor(Color.RED);
        text.updateColor(Color.RED);
        // In the flip view each digit id is a group whose first child is the TextView; in the text
        // view the id is the TextView itself, which digits handles.
        assertEquals(Color.RED, ((TextView) ((ViewGroup) flip.findViewById(R.id.bit_flip_2)).getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) text.findViewById(R.id.bit_flip_3)).getCurrentTextColor());
        // Called more than a second late, the seconds card still lands on the current second.
        flip.updateTime();
        // Sleeping 2.1 s puts the real seconds at least two past what the view shows, so the
        // second updateTime must jump more than one step.
        Thread.sleep(2100);
        // The seconds are read before and after the call, so a second that rolls over during it is
        // still accepted.
        String before = String.format("%02d", Calendar.getInstance().get(Calendar.SECOND));
        flip.updateTime();
        String after = String.format("%02d", Calendar.getInstance().get(Calendar.SECOND));
        assertTrue(digits(flip, 2).equals(before) || digits(flip, 2).equals(after));
        controller.destroy();
    }

    /**
     * Opens the colour picker through a style title, then touches the panel once; callers check
     * which setting changed.
     */
    private void pick(int titleId) {
        main.findViewById(titleId).performClick();
        idle();
        View panel = main.findViewById(R.id.color_picker_panel);
        // the middle of the gradient: pure cyan
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                panel.getWidth() / 2f, panel.getHeight() / 2f, 0));
        idle();
    }

    private static String digits(ViewGroup clock, int i) {
        // Index 0, 1 and 2 map to the three digit ids, which the tests join with colons as hours,
        // minutes and seconds.
        View v = clock.findViewById(new int[]{R.id.bit_flip_1, R.id.bit_flip_2, R.id.bit_flip_3}[i]);
        if (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return ((TextView) v).getText().toString();
    }

    private static int swatch(View v) {
        // The view's background must be a GradientDrawable; getColor returns its ColorStateList,
        // whose default colour is compared.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    /** Starts with HH:mm:ss of t or of a second before. */
    private static boolean near(String shown, long t) {
        // Example: at 10:15:07.400, the text 10:15:06.9 still passes through the string for one
        // second earlier, allowing for a tick that has not yet reached the view.
        return shown.startsWith(TimeUtils.millis2String(t, "HH:mm:ss"))
                || shown.startsWith(TimeUtils.millis2String(t - 1000, "HH:mm:ss"));
    }

    private static View findText(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals the label, or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; the looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper's clock by 100 ms and sleeps 20 ms for other threads; 100
        // rounds cap the wait at about 2 s real and 10 s looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more, so a condition that was never met fails the test.
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Tests the icon editor of one theme. setUp creates a theme and keeps its model and the icons zip
 * inside it. open() starts IconsActivity with the model and waits for the lists that load on
 * worker threads, and start() brings up whichever activity an intent names. Picks come back as an
 * iconPath extra. The tests compare zip entries before and after to see which icons were
 * rewritten, and check that the picked file is gone either way.
 */
package com.evvalio.clockor.icon.icons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.IconsActivity;
import com.evvalio.clockor.icon.activity.IconsPickerActivity;
import com.evvalio.clockor.icon.activity.ThemeApplyActivity;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.evvalio.clockor.icon.adapter.IconsAdapter;
import com.evvalio.clockor.icon.entity.ThemeModel;
import com.evvalio.clockor.icon.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IconsActivityTest {
    private App app;
    /**
     * Model of the theme made in setUp; passed to IconsActivity as the data extra.
     */
    private ThemeModel model;
    /**
     * The theme's icons archive, whose entries are named by package with a .png suffix.
     */
    private File zip;
    /**
     * Kept as a field so a test can recreate the activity and replace the controller.
     */
    private ActivityController<IconsActivity> controller;

    @Before
    public void setUp() {
        AdConfig.adDisable = true;
        app = (App) RuntimeEnvironment.getApplication();
        // Each test starts from this freshly created theme in the theme cache.
        ThisUtils.createTheme(app, "松涛");
        model = ThemeModel.getModel(app.getCacheThemeFile().getAbsolutePath(), "松涛");
        zip = new File(model.getPath(), "icons");
    }

    /** Runs the main looper until the worker threads' results have arrived. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Sleeps first to let worker threads run, then idles to deliver their posted results; 200
        // rounds of 20 ms cap the wait near 4 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private IconsActivity open() throws InterruptedException {
        Intent intent = new Intent(app, IconsActivity.class).putExtra("data", model);
        controller = Robolectric.buildActivity(IconsActivity.class, intent).setup();
        IconsActivity activity = controller.get();
        // open treats the icon panel turning visible as the sign that loading is done.
        waitUntil(() -> activity.findViewById(R.id.ll_icons).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The intent's target is checked before building, so a wrong target fails here rather than
        // inside setup.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickedIconIsWrittenUnderEveryNameOfItsTitle() throws Exception {
        IconsActivity activity = open();
        RecyclerView apps = activity.findViewById(R.id.recycler_icons1);
        RecyclerView images = activity.findViewById(R.id.recycler_icons2);
        // A new theme lists six app icons and three images.
        assertEquals(6, apps.getAdapter().getItemCount());
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals("电话", ((IconsAdapter) apps.getAdapter()).getData().get(0).getTitle());
        // Old bytes are kept so the test can tell which entries the pick rewrote.
        byte[] oldPhone = ZipUtil.unpackEntry(zip, "com.android.contacts.png");
        byte[] oldMms = ZipUtil.unpackEntry(zip, "com.android.mms.png");

        // A plain app icon opens the picker for a result, with isMask false.
        apps.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertFalse(pick.intent.getBooleanExtra("isMask", false));
        IconsPickerActivity picker = start(IconsPickerActivity.class, pick.intent);
        RecyclerView pictures = picker.findViewById(R.id.recycler_icons_picker);
        assertEquals(16, pictures.getAdapter().getItemCount());
        // Choosing the third picture finishes the picker with RESULT_OK and the picked file's
        // path.
        pictures.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File picked = new File(shadowOf(picker).getResultIntent().getStringExtra("iconPath"));
        assertTrue(picked.isFile());

        // The screen is recreated (say, rotated) while the picker is open, and the pick comes back
        // before the new one has read its icons.
        Bundle state = new Bundle();
        // controller is replaced, so the later lifecycle steps act on the new activity, rebuilt
        // from the same intent and saved Bundle.
        controller.pause().saveInstanceState(state).stop().destroy();
        controller = Robolectric.buildActivity(IconsActivity.class, activity.getIntent()).create(state);
        // The result is delivered after create but before start.
        shadowOf(controller.get()).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.start().postCreate(state).resume().visible();
        // The toast is the signal that the archive write has finished.
        waitUntil(() -> "图标已更新，需要应用到桌面请点击右上角应用！".equals(ShadowToast.getTextOfLatestToast()));
        byte[] phone = ZipUtil.unpackEntry(zip, "com.android.contacts.png");
        assertFalse(Arrays.equals(oldPhone, phone));
        // A second package name under the same title holds identical bytes, so every name was
        // written, while the mms entry keeps its old bytes.
        assertArrayEquals(phone, ZipUtil.unpackEntry(zip, "com.huawei.contacts.png"));
        assertArrayEquals(oldMms, ZipUtil.unpackEntry(zip, "com.android.mms.png"));
        // The picked temp file is removed once it has been written into the archive.
        assertFalse(picked.exists());
    }

    @Test
    public void maskOpensPickerInMaskModeAndApplyWritesHwt() throws Exception {
        IconsActivity activity = open();
        RecyclerView images = activity.findViewById(R.id.recycler_icons2);
        int mask = 0;
        while (!"icon_mask.png".equals(((IconsAdapter) images.getAdapter()).getData().get(mask).getName())) mask++;
        images.getChildAt(mask).performClick();
        // The mask pick starts the picker with isMask true, which gives it a different title.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("isMask", false));
        IconsPickerActivity picker = start(IconsPickerActivity.class, pick);
        assertEquals("选择遮罩图片",
                ((QMUITopBarLayout) picker.findViewById(R.id.topBar)).getTopBar().getTitle().toString());

        // The right text in the top bar applies the theme: a .hwt archive named after the theme is
        // written to the theme output folder.
        activity.findViewById(R.id.top_bar_right_text).performClick();
        ThemeApplyActivity apply = start(ThemeApplyActivity.class, shadowOf(activity).getNextStartedActivity());
        File hwt = new File(app.getHuaweiThemeFile(), "松涛.hwt");
        assertTrue(ZipUtil.containsEntry(hwt, "icons"));
        String description = new String(ZipUtil.unpackEntry(hwt, "description.xml"), StandardCharsets.UTF_8);
        // description.xml carries the theme name in both title tags.
        assertTrue(description.contains("<title>松涛</title>") && description.contains("<title-cn>松涛</title-cn>"));
        // The apply screen shows the archive's absolute path.
        assertTrue(((TextView) apply.findViewById(R.id.tv_theme_apply)).getText().toString()
                .contains(hwt.getAbsolutePath()));
    }

    @Test
    public void failedCompressionShowsADialogAndLeavesTheZip() throws Exception {
        IconsActivity activity = open();
        byte[] oldMms = ZipUtil.unpackEntry(zip, "com.android.mms.png");
        // A copy of an existing icon serves as the picked image.
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), ZipUtil.unpackEntry(zip, "com.android.contacts.png"));
        // A file where the compressed icon's folder should be: compression writes nothing.
        File temp = new File(app.getCacheTempPath());
        // The temp folder is deleted and replaced by an empty file; both steps must succeed, or
        // the failure would not be set up.
        assertTrue(temp.delete() && temp.createNewFile());

        ((RecyclerView) activity.findViewById(R.id.recycler_icons1)).getChildAt(1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The result is fed straight in, with no picker activity built.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("iconPath", picked.getPath()));
        // Compression runs off the main thread, so the test waits until a QMUIDialog is the latest
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Even on failure the picked file is deleted, and the archive's mms entry keeps its old
        // bytes.
        assertFalse(picked.exists());
        assertArrayEquals(oldMms, ZipUtil.unpackEntry(zip, "com.android.mms.png"));
    }
}

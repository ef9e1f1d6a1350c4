/*
 * Tests the icon-theme list page of the main screen. setUp grants all-files access and turns ads
 * off. openHome selects tab 1 and returns the HomeFragment's view, and the tests drive adding,
 * opening and deleting themes through its dialogs. clickText and idle let the tests press labelled
 * dialog buttons and flush posted work. Themes are folders under the app's theme cache, which both
 * tests inspect after each step.
 */
package com.evvalio.clockor.icon.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.MainActivity;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.IconsActivity;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.evvalio.clockor.icon.entity.ThemeModel;
import com.evvalio.clockor.icon.fragment.HomeFragment;
import com.evvalio.clockor.icon.util.SpUtils;
import com.evvalio.clockor.icon.util.ThisUtils;
import com.evvalio.clockor.icon.view.AddThemeDialog;
import com.evvalio.clockor.icon.view.ThemeGuidanceDialog;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The test application, used for preferences, theme folders and the app-op grant.
     */
    private App app;

    @Before
    public void setUp() {
        // With ads off, the ad step between the guidance and the name dialog is skipped.
        AdConfig.adDisable = true;
        app = (App) RuntimeEnvironment.getApplication();
        new File("/data/data/com.tubiao.mid.genghuan").mkdirs(); // SQLdm's data.db folder (wallpaper tab)
        // All-files access granted: Environment.isExternalStorageManager() checks the first external
        // dir's app op.
        ShadowEnvironment.addExternalDir("sdcard");
        // The grant is keyed by this app's uid and package name, the pair the all-files check
        // looks up.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the 图标 tab of a new main screen and returns the page's view. */
    private View openHome(MainActivity activity) {
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(1);
        // The tab switch posts fragment work, so the looper runs before the fragments are
        // searched.
        idle();
        // The pager's fragments are all held by the support manager; the first HomeFragment
        // supplies the view, and requireView throws if it has none yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.requireView();
        }
        throw new AssertionError("no HomeFragment");
    }

    private static boolean clickText(View view, String text) {
        // Returns performClick's result, so it is true only if the matched view had a click
        // listener; the search is depth-first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void addThemeThroughGuidanceAdAndNameDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = openHome(activity);
        // A fresh install has no themes, so the empty placeholder is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_main1_empty).getVisibility());

        // The first add opens the guidance dialog and records one showing under showCount in the
        // theme_guidance preferences.
        home.findViewById(R.id.ib_main1_add).performClick();
        idle();
        Dialog guidance = ShadowDialog.getLatestDialog();
        assertTrue(guidance instanceof ThemeGuidanceDialog);
        assertEquals(1, new SpUtils(app, "theme_guidance").getValue("showCount", 0));
        guidance.findViewById(R.id.btn_theme_guidance_ok).performClick();
        idle();

        // The ad step is off, so the name dialog follows at once.
        AddThemeDialog dialog = (AddThemeDialog) ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.ib_add_theme_sure).performClick();
        assertEquals("请输入作品名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_add_theme)).setText("春天");
        // A valid name creates the theme folder with an icons archive, closes the dialog and opens
        // IconsActivity with the model as the data extra; the list gains the theme and the
        // placeholder hides.
        dialog.findViewById(R.id.ib_add_theme_sure).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IconsActivity.class.getName(), next.getComponent().getClassName());
        ThemeModel model = next.getParcelableExtra("data");
        assertEquals("春天", model.getName());
        assertTrue(new File(model.getPath(), "icons").isFile());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_main1)).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.iv_main1_empty).getVisibility());

        // Past three showings the guidance is skipped; an existing name is refused.
        new SpUtils(app, "theme_guidance").putValue("showCount", 4);
        home.findViewById(R.id.ib_main1_add).performClick();
        idle();
        // The same AddThemeDialog instance is shown again, so it is still the latest dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        ((EditText) dialog.findViewById(R.id.et_add_theme)).setText("春天");
        dialog.findViewById(R.id.ib_add_theme_sure).performClick();
        assertEquals("作品已存在！", ShadowToast.getTextOfLatestToast());
        // A refused duplicate leaves the dialog open for another name.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savedThemesListedAfterRestartOpenAndDelete() {
        // Two themes are created before the activity exists, each call returning 2, so the list
        // must load them from storage.
        assertEquals(2, ThisUtils.createTheme(app, "A"));
        assertEquals(2, ThisUtils.createTheme(app, "B"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openHome(activity).findViewById(R.id.recycler_main1);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is A, the first theme created; clicking it opens that theme's model.
        list.getChildAt(0).performClick();
        ThemeModel opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("data");
        assertEquals("A", opened.getName());

        // Delete asks for confirmation first; the confirm button is found by its label in the
        // dialog's decor view.
        list.getChildAt(0).findViewById(R.id.tv_item_main1_delete).performClick();
        idle();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // Confirming removes the theme's folder and its row.
        assertFalse(new File(app.getCacheThemeFile(), "A").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

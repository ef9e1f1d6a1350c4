/*
 * Robolectric tests of the wallpaper screens, run with ads turned off through AdConfig.adDisable.
 * The first test moves MainActivity to its third tab and finds the Tab2Frament page. It then
 * switches wallpaper categories, taps a wallpaper to reach ImagePreviewActivity, and calls SQLdm's
 * queries directly, using ShadowCloseGuard to check that they leave nothing open. The other two
 * tests host Main2Fragment and Tab3Frament in a bare FragmentActivity and check their lists,
 * pager, radio buttons and top bar. setUp runs before each test and removes any data.db copy left
 * behind, so the database is copied from the asset again.
 */
package com.evvalio.clockor.icon.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.clockor.icon.MainActivity;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.evvalio.clockor.icon.adapter.Main2TabAdapter;
import com.evvalio.clockor.icon.adapter.WallerAdapter;
import com.evvalio.clockor.icon.entity.DataModel;
import com.evvalio.clockor.icon.fragment.Main2Fragment;
import com.evvalio.clockor.icon.fragment.Main2TabFragment;
import com.evvalio.clockor.icon.fragment.Tab2Frament;
import com.evvalio.clockor.icon.fragment.Tab3Frament;
import com.evvalio.clockor.icon.util.SQLdm;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import cc.shinichi.library.view.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void setUp() {
        // SQLdm copies the asset into the app's databases folder, whose parent must exist here.
        File dir = new File("/data/data/com.tubiao.mid.genghuan");
        // mkdirs is needed because the path does not exist in the test sandbox; delete returns
        // false without error when there is no earlier copy.
        dir.mkdirs();
        new File(dir, "databases/data.db").delete();
        // A static flag, set before any activity is built; nothing here resets it, so it stays
        // true for later tests in the same run.
        AdConfig.adDisable = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the adapter's data rather than the drawn rows: exactly three items, each an asset
     * path starting with the category prefix. The failing path is used as the assertion message.
     */
    private static void assertImages(String prefix, RecyclerView list) {
        List<DataModel> data = ((WallerAdapter) list.getAdapter()).getData();
        // Every category in this data set has three wallpapers.
        assertEquals(3, data.size());
        for (DataModel m : data) assertTrue(m.getImg(), m.getImg().startsWith("file:///android_asset/wallpaper/" + prefix));
    }

    @Test
    public void themePageSwitchesCategoriesAndPreviewsATappedWallpaper() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(2);
        // selectTab(2) picks the third tab; idling lets the tab switch and its fragment
        // transaction complete before the fragments are searched.
        idle();
        Fragment page = null;
        // Keeps the last Tab2Frament found; if none is attached, page stays null and requireView
        // below fails with a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab2Frament) page = f;
        }
        RecyclerView tabs = page.requireView().findViewById(R.id.tabList);
        RecyclerView papers = page.requireView().findViewById(R.id.paperList);
        // The colour of a selected category label. The first category, sport_, must be selected
        // when the page opens.
        int chosen = ContextCompat.getColor(activity, R.color.wallpaper_tab_text_chosen);
        assertImages("sport_", papers);
        assertEquals(chosen, ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab)).getCurrentTextColor());

        // The second category row holds cartoon_ images. After the click it must take the chosen
        // colour, and the first row must lose it.
        tabs.getChildAt(1).performClick();
        idle();
        assertImages("cartoon_", papers);
        assertEquals(chosen, ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab)).getCurrentTextColor());
        assertTrue(chosen != ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab)).getCurrentTextColor());

        // Ads are off, so the video ad step goes straight on to the preview.
        papers.getChildAt(1).performClick();
        idle();
        // The started intent carries the tapped image's path. Row 1 of the cartoon list is
        // cartoon_2.png, so the file names count from 1.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("file:///android_asset/wallpaper/cartoon_2.png", preview.getStringExtra(ImagePreviewActivity.EXTRA_IMAGE));

        // The copied data.db is opened again for the datamodel rows; each query closes what it opened.
        int open = ShadowCloseGuard.getErrors().size();
        // queryZixunList returns the same three sport wallpapers, with sport_1.png first, as the
        // rows of the datamodel table.
        List<DataModel> zixun = SQLdm.queryZixunList();
        // The result is not used; this call is only here so the CloseGuard count covers it.
        SQLdm.queryPaperList("体育");
        // An unchanged count means neither query produced a new CloseGuard warning, that is,
        // nothing they opened was left unclosed.
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        assertEquals(3, zixun.size());
        assertEquals("file:///android_asset/wallpaper/sport_1.png", zixun.get(0).getImg());
    }

    @Test
    public void main2ShowsBothListsAndRadioButtonsSwitchPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Main2Fragment fragment = new Main2Fragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        QMUIViewPager pager = fragment.requireView().findViewById(R.id.qvp_main2);
        assertEquals(0, pager.getCurrentItem());
        // The two children are Main2TabFragments. Type 1 has three items headed by "运动与卡通", and
        // the other has two items headed by "僵尸小姐 · 上".
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            RecyclerView list = f.requireView().findViewById(R.id.recycler_main2_tab);
            Main2TabAdapter adapter = (Main2TabAdapter) list.getAdapter();
            if (((Main2TabFragment) f).getType() == 1) {
                assertEquals(3, adapter.getItemCount());
                assertEquals("运动与卡通", adapter.getItem(0).getTitle());
            } else {
                assertEquals(2, adapter.getItemCount());
                assertEquals("僵尸小姐 · 上", adapter.getItem(0).getTitle());
            }
            // A child count above zero shows that rows were actually laid out, not just handed to
            // the adapter.
            assertTrue(list.getChildCount() > 0);
        }
        assertEquals(2, fragment.getChildFragmentManager().getFragments().size());

        // No idle is done between click and assertion, so the radio buttons must switch the pager
        // at once.
        fragment.requireView().findViewById(R.id.rb_main2_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        fragment.requireView().findViewById(R.id.rb_main2_tab1).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tab3ShowsItsTopBar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab3Frament fragment = new Tab3Frament();
        // commitNow attaches the fragment synchronously, so the top bar can be read without idling
        // the looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        QMUITopBarLayout topbar = fragment.requireView().findViewById(R.id.topbar);
        assertEquals("壁纸", topbar.getTitleView().getText().toString());
        assertTrue(fragment.requireView().findViewById(R.id.list) instanceof RecyclerView);
    }
}

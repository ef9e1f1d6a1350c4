/*
 * Checks the main screen's tab bar and pager with ads enabled. There are four tabs with a fixed
 * last label, selecting tab 3 moves the pager, and the fourth fragment is the settings page. The
 * two banner containers stay empty. The static ad settings are set at the start, and vacation goes
 * back to 0 at the end, since statics outlive the test.
 */
package com.evvalio.clockor.icon.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evvalio.clockor.icon.MainActivity;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.evvalio.clockor.icon.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsSwitchThePagesAndNoBannerIsServed() throws Exception {
        new File("/data/data/com.tubiao.mid.genghuan").mkdirs(); // SQLdm's data.db folder
        AdConfig.adDisable = false;
        // A nonzero vacation is set before the activity is built, so the page sees it during
        // setup.
        AdConfig.vacation = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs work posted during setup before the tabs and pager are read.
        shadowOf(Looper.getMainLooper()).idle();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        assertEquals("我的", tabs.getTab(3).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        // Selecting a tab posts the page change, so the looper runs before the pager is checked.
        tabs.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(SettingFragment.class, main.getSupportFragmentManager().getFragments().get(3).getClass());
        // Ads on, but the stand-in serves no banner.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        // Both banner containers are checked, because either could hold an ad view.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView2)).getChildCount());
        controller.destroy();
        // Put back after destroy so later tests in the same JVM start from no vacation.
        AdConfig.vacation = 0;
    }
}

/*
 * Shows the main screen: a tab bar and a pager of four fragment pages that cannot be swiped,
 * banner and full-screen ads, and a button path that starts the floating clock service. init
 * builds the tabs first, then the pages, then the ads. It registers the overlay-permission result
 * launcher last, and start() and onDestroy both need that launcher to be set. A one-second timer,
 * started only through initTime, refreshes the first page on the UI thread.
 */
package com.evvalio.clockor.icon

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.evvalio.clockor.icon.FloatWindow.service.TimeService
import com.evvalio.clockor.icon.ad.AdActivity
import com.evvalio.clockor.icon.ad.AdConfig
import com.evvalio.clockor.icon.ad.AdManager
import com.evvalio.clockor.icon.adapter.FragmentAdapter
import com.evvalio.clockor.icon.base.BaseFragment
import com.evvalio.clockor.icon.fragment.HomeFragment
import com.evvalio.clockor.icon.fragment.SettingFragment
import com.evvalio.clockor.icon.fragment.SuspensionFragment
import com.evvalio.clockor.icon.fragment.Tab2Frament
import com.evvalio.clockor.icon.util.PermissionUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class MainActivity : AdActivity() {
    private val pages = ArrayList<BaseFragment>()
    private val timer = Timer()
    /**
     * Runs on the Timer's background thread, so the page refresh is posted to the UI thread. The
     * size check skips ticks until initPages has added all four pages.
     */
    private val timerTask = object : TimerTask() {
        override fun run() {
            if (pages.size == 4) {
                runOnUiThread {
                    (pages[0] as SuspensionFragment).run()
                }
            }
        }
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabs()
        initPages()
        showDialogAd()

        // The callback re-checks the overlay permission after the user comes back from system
        // settings and starts the floating window only if it is now granted.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (PermissionUtil.hasPermissionOnActivityResult(mActivity)) {
                    openFloatWindow()
                }
            }
    }


    private fun showDialogAd() {
        // When ads are disabled, no ad views are filled and the full-screen video is not loaded.
        if (AdConfig.adDisable) return

        if (AdConfig.vacation == 2)
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false)

        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<ViewGroup>(com.tubiao.mid.genghuan.R.id.bannerView2)
        )
    }

    private fun initTabs() {
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)
        val segment = findViewById<QMUITabSegment>(R.id.tabs)
        // One builder is shared by all four tabs, so the size and colour settings made here carry
        // into every getTab call.
        val builder = segment.tabBuilder()
        builder.setSelectedIconScale(1.0f)
            .setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10))
            .setColor(Color.WHITE, Color.WHITE)
            .setDynamicChangeIconColor(false)
            .skinChangeWithTintColor(false)
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "组件"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "图标"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder, R.mipmap.tab3_nor, R.mipmap.tab3_sel, "主题"
            )
        )
        findViewById<QMUITabSegment>(R.id.tabs).addTab(
            getTab(
                builder, R.mipmap.tab4_nor, R.mipmap.tab4_sel, "我的"
            )
        )
        // The tab order here must match the page order in initPages, because the segment is linked
        // to the pager by index.
        findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
    }

    /**
     * Each call overwrites the shared builder's drawables and text before building, so earlier
     * tabs keep their own values.
     */
    private fun getTab(
        builder: QMUITabBuilder, normalDrawableId: Int, selectedDrawableId: Int, title: String
    ): QMUITab {
        return builder.setNormalDrawable(ContextCompat.getDrawable(this, normalDrawableId))
            .setSelectedDrawable(ContextCompat.getDrawable(this, selectedDrawableId))
            .setText(title).build(this)
    }

    private fun initPages() {
        pages.add(SuspensionFragment())
        pages.add(HomeFragment())
        pages.add(Tab2Frament())
        pages.add(SettingFragment())
        findViewById<QMUIViewPager>(R.id.pager).adapter =
            FragmentAdapter(supportFragmentManager, pages)
        // A limit equal to the page count keeps every fragment alive, so the first page stays
        // available for the timer's refresh.
        findViewById<QMUIViewPager>(R.id.pager).offscreenPageLimit = pages.size
        // Passing false keeps the tabs added in initTabs instead of taking titles from the
        // adapter.
        findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(
            findViewById<QMUIViewPager>(R.id.pager), false
        )
    }

    /**
     * A TimerTask can be scheduled only once, so a second call to this method throws.
     */
    fun initTime() {
        timer.schedule(timerTask, 0, 1000)
    }

    fun start() {
        // Below API 23 overlay permission is granted at install, so the service starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                QMUIDialog.MessageDialogBuilder(mActivity).setTitle("温馨提示")
                    .setMessage("您暂未开启悬浮窗权限，开启后才可以悬浮展示")
                    .addAction("取消") { dialog, _ -> dialog.dismiss() }
                    .addAction("去开启") { dialog, _ ->
                        dialog.dismiss()
                        val intent =
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        // The package URI opens the overlay settings page for this app rather than
                        // the general list.
                        intent.data = Uri.parse("package:$packageName")
                        activityResultLauncher.launch(intent)
                    }.create(R.style.CustomDialog).show()
            } else {
                openFloatWindow()
            }
        } else {
            openFloatWindow()
        }
    }

    private fun openFloatWindow() {
        val intent = Intent(this, TimeService::class.java)
        startService(intent)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further ticks from touching the pages after the activity is gone.
        timer.cancel()
        activityResultLauncher.unregister()
    }

    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
}

/*
 * Lets the user pick the floating clock's text and background colors, and starts it after a
 * rewarded video ad. On setup the saved colors are read from settingInfo and painted onto two
 * swatches and a preview clock. Each color pick updates the field, the stored setting, the swatch
 * and the preview, and reaches the live Clock only while TimeService.isFloatWindow is true.
 * Closing the ad calls MainActivity.start() if the window is not yet shown, and run() refreshes
 * the preview time.
 */
package com.evvalio.clockor.icon.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evvalio.clockor.icon.FloatWindow.service.TimeService
import com.evvalio.clockor.icon.FloatWindow.utils.settingInfo
import com.evvalio.clockor.icon.FloatWindow.view.Clock
import com.evvalio.clockor.icon.MainActivity
import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.ad.AdFragment
import com.evvalio.clockor.icon.view.ColorSelectDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_suspension.*

class SuspensionFragment : AdFragment(){
    // The defaults apply only until initKotlinWidget overwrites both colors from settingInfo.
    var fontColor = "#0f0f0f"
    var bgColor = "#ffffff"
    // Passed to ColorSelectDialog as its label and reassigned before each dialog opens.
    var type = "字体颜色"

    override fun getLayoutId(): Int {
        return R.layout.fragment_suspension
    }

    override fun initKotlinWidget() {
        topBar.setTitle("组件")
        (mActivity as MainActivity).initTime()
        // Loading before painting keeps the swatches and preview in step with the stored setting.
        fontColor = settingInfo.getStringInfo(settingInfo.textColor)
        bgColor = settingInfo.getStringInfo(settingInfo.bgColor)
        shapeSolid(view_font_color,Color.parseColor(fontColor))
        shapeSolid(view_bg_color,Color.parseColor(bgColor))
        tv_clock_time.setTextColor(Color.parseColor(fontColor))
        tv_clock_time.setBackgroundColor(Color.parseColor(bgColor))
        tv_style_title_2.setOnClickListener {
            type = "字体颜色"
            XPopup.Builder(mContext)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(
                    ColorSelectDialog(
                        mActivity,
                        type,
                        fontColor
                    ) { _, color ->
                        fontColor = ColorUtils.int2RgbString(color)
                        // The int2RgbString form is saved and parsed back by Color.parseColor, so
                        // the next setup and the next dialog start from this pick.
                        settingInfo.setStringInfo(settingInfo.textColor, fontColor)
                        shapeSolid(view_font_color, Color.parseColor(fontColor))
                        tv_clock_time.setTextColor(Color.parseColor(fontColor))
                        // While the floating window is not running, only the stored setting
                        // changes here.
                        if (TimeService.isFloatWindow) {
                            Clock.setWindowInfo(settingInfo.textColor, color)
                        }
                    }
                )
                .show()
        }

        tv_style_title_3.setOnClickListener {
            type = "背景颜色"
            XPopup.Builder(mContext)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(
                    ColorSelectDialog(
                        mActivity,
                        type,
                        bgColor
                    ) { _, color ->
                        bgColor = ColorUtils.int2RgbString(color)
                        settingInfo.setStringInfo(settingInfo.bgColor, bgColor)
                        shapeSolid(view_bg_color, Color.parseColor(bgColor))
                        tv_clock_time.setBackgroundColor(color)
                        if (TimeService.isFloatWindow) Clock.setWindowInfo(
                            settingInfo.bgColor,
                            color
                        )
                    }
                )
                .show()
        }
        ib_start.setOnClickListener {
            showVideoAd()
        }
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posting to topBar defers the check to the UI thread's message queue.
        topBar.post {
            // Skips starting again while the floating window is already showing.
            if(!TimeService.isFloatWindow)
            (mActivity as MainActivity).start()
        }

    }

    fun run(){
        // The synthetic view lookup can return null once the fragment's view is gone, so the guard
        // stops run() from throwing then.
        if (tv_clock_time != null) {
            tv_clock_time.text = TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm:ss")
        }
    }
    // Builds a fresh rounded drawable on each call; 3dp becomes 6px on a screen with density 2.
    fun shapeSolid(v: View, color: Int) {
        val drawable = GradientDrawable()
        drawable.setColor(color) //背景颜色
        drawable.cornerRadius = SizeUtils.dp2px(3f).toFloat() //圆角半径
        v.background = drawable
    }
}

/*
 * Home screen fragment that shows a fixed four-column grid of pictures and a list of saved themes,
 * and lets the user create and delete themes. A tap on the add button or on any grid picture first
 * asks for storage permission. Once it is granted, the theme list is built on first use, then a
 * guidance dialog or a video ad is shown, and closing the ad opens the add-theme dialog. The list
 * is also built, with no dialog or ad, when the fragment becomes visible before it exists. Each
 * create or delete updates the adapter and then the empty-state image.
 */
package com.evvalio.clockor.icon.fragment

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.evvalio.clockor.icon.App
import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.activity.IconsActivity
import com.evvalio.clockor.icon.activity.SettingActivity
import com.evvalio.clockor.icon.ad.AdFragment
import com.evvalio.clockor.icon.adapter.HomeDataAdapter
import com.evvalio.clockor.icon.adapter.Main1Adapter
import com.evvalio.clockor.icon.decoration.GridSpaceItemDecoration
import com.evvalio.clockor.icon.entity.ThemeModel
import com.evvalio.clockor.icon.util.FileUtils
import com.evvalio.clockor.icon.util.MyPermissionsUtils
import com.evvalio.clockor.icon.util.SpUtils
import com.evvalio.clockor.icon.util.ThisUtils
import com.evvalio.clockor.icon.view.AddThemeDialog
import com.evvalio.clockor.icon.view.ThemeGuidanceDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : AdFragment() {

    /**
     * Adapter for the fixed picture grid from ThisUtils.getHomePic().
     */
    private var picAdapter: HomeDataAdapter? = null
    /**
     * Theme list adapter, null until permission is first granted; the null checks on it stop
     * initData from building the list twice.
     */
    private var adapter: Main1Adapter? = null
    /**
     * Built once so its click listener is attached only once, then reused on every add.
     */
    private var addThemeDialog: AddThemeDialog? = null
    /**
     * Opened on the first add, on the "theme_guidance" preferences file.
     */
    var spUtils: SpUtils? = null

    override fun initKotlinWidget() {
        btn_setting.setOnClickListener {
            startActivity<SettingActivity>()
        }
        // Passes true so that, after permission, the guidance and ad flow runs rather than just
        // the list setup.
        ib_main1_add.setOnClickListener { getPermission(true) }
        loadPic()
    }

    private fun loadPic() {
        picAdapter = HomeDataAdapter(ThisUtils.getHomePic())
        // The decoration below is also given 4 columns so its spacing matches this layout.
        list.layoutManager = GridLayoutManager(mContext, 4)
        list.addItemDecoration(
            GridSpaceItemDecoration(
                4,
                QMUIDisplayHelper.dp2px(mContext, 13),
                QMUIDisplayHelper.dp2px(mContext, 12)
            )
        )
        list.adapter = picAdapter
        // Any picture behaves like the add button; which picture was tapped is ignored.
        picAdapter?.setOnItemClickListener { _, _, _ -> getPermission(true) }
    }

    private fun getPermission(isAdd: Boolean) {
        MyPermissionsUtils.requestPermissionsTurn(requireActivity(), object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                if (adapter == null) {
                    initData()
                }
                if (isAdd) {
                    if (spUtils == null) {
                        spUtils = SpUtils(mContext, "theme_guidance")
                    }
                    // The guidance dialog is shown until it has been seen more than three times
                    if (spUtils?.getValue("showCount", 0)!! > 3) {
                        showVideoAd()
                    } else {
                        // With a stored count of 4 or more the ad plays at once; with 0 to 3, or
                        // no stored value, this dialog shows first and the ad plays when it
                        // finishes.
                        ThemeGuidanceDialog(mContext).setListener(object : ThemeGuidanceDialog.Listener {
                            override fun onFinish() {
                                showVideoAd()
                            }
                        }).show()
                    }
                }
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * On becoming visible with no list yet, asks for permission with false so only the list is
     * built, with no dialog or ad.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (adapter == null) {
                getPermission(false)
            }
        }
    }

    /**
     * Runs after the video ad closes; posting to the list runs addTheme on the UI thread after
     * this callback returns.
     */
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        list.post {
            addTheme()
        }
    }

    /**
     * Needs the fragment's view, since it uses recycler_main1 and isEmpty calls requireView.
     * Tapping a theme opens IconsActivity with the model as the "data" extra.
     */
    internal fun initData() {
        adapter = Main1Adapter(ThemeModel.loadModels())
        adapter?.setListener(object : Main1Adapter.Listener {
            override fun onItemClick(item: ThemeModel) {
                startActivity<IconsActivity>("data" to item)
            }

            override fun onItemDelete(item: ThemeModel) {
                deleteTheme(item)
            }
        })
        recycler_main1.layoutManager = LinearLayoutManager(context)
        recycler_main1.adapter = adapter
        isEmpty()
    }

    private fun addTheme() {
        if (addThemeDialog == null) {
            addThemeDialog = AddThemeDialog(context)
                .setOnClickBottomListener(object : AddThemeDialog.OnClickBottomListener {
                    override fun onSureClick(dialog: AddThemeDialog, name: String) {
                        // An empty name shows a toast and leaves the dialog open.
                        if (name.isEmpty()) {
                            Toast.makeText(context, "请输入作品名称！", Toast.LENGTH_LONG).show()
                        } else {
                            // 1: theme already exists, 2: created
                            when (ThisUtils.createTheme(context, name)) {
                                // Only on success is the dialog dismissed; the new theme's path
                                // comes from App's cacheThemeFile.
                                2 -> {
                                    dialog.dismiss()
                                    val theme = App.getContext().cacheThemeFile
                                    val model = ThemeModel.getModel(theme.absolutePath, name)
                                    // Added to the list before the editor opens, so the theme is
                                    // already shown when the user returns.
                                    adapter?.addData(model)
                                    isEmpty()
                                    startActivity<IconsActivity>("data" to model)
                                }
                                1 -> {
                                    // Code 1 and any other result show a toast and keep the dialog
                                    // open for another name.
                                    Toast.makeText(context, "作品已存在！", Toast.LENGTH_LONG).show()
                                }
                                else -> {
                                    Toast.makeText(context, "创建失败", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                })
        }
        addThemeDialog?.show()
    }

    private fun deleteTheme(model: ThemeModel) {
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage("确定删除此作品？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // The whole theme folder at model.path is deleted; the list changes only if this
                // succeeds, so a failed delete keeps the entry shown.
                if (FileUtils.deleteDirectory(model.path)) {
                    Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show()
                    adapter?.remove(model)
                    isEmpty()
                } else {
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show()
                }
            }.show()
    }

    /**
     * The empty image shows when the adapter is null or has 0 items, for example before permission
     * is granted, and hides once at least one theme is listed.
     */
    private fun isEmpty() {
        requireView().findViewById<ImageView>(R.id.iv_main1_empty).visibility =
            if ((adapter?.itemCount ?: 0) > 0) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

}

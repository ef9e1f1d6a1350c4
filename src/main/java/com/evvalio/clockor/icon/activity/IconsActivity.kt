/*
 * Shows a theme's icons in two four-column grids and lets the user replace one by picking an image
 * in IconsPickerActivity. init loads the icon lists on a background thread and registers the
 * result handler. A click records which grid and row were touched. The picked file is then shrunk
 * by compressIcon and written into the theme's icons archive by setIcons. Only after that are the
 * affected rows refreshed on the UI thread. currPosition and currGrid survive recreation through
 * the saved state, so a result that arrives after a restart can still find its grid.
 */
package com.evvalio.clockor.icon.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evvalio.clockor.icon.App
import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.ad.AdActivity
import com.evvalio.clockor.icon.adapter.IconsAdapter
import com.evvalio.clockor.icon.entity.IconModel
import com.evvalio.clockor.icon.entity.ThemeModel
import com.evvalio.clockor.icon.util.FileUtils
import com.evvalio.clockor.icon.util.ThisUtils
import com.nanchen.compresshelper.CompressHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import java.util.HashSet
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import org.zeroturnaround.zip.FileSource
import org.zeroturnaround.zip.ZipUtil

class IconsActivity : AdActivity(), OnItemClickListener {
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Row of the clicked icon in its grid; -1 until a click happens or when there is no saved
     * state.
     */
    private var currPosition = -1
    /**
     * Held only in memory, so it is null after recreation, and the grid is then looked up by
     * currGrid instead.
     */
    private var currClickAdapter: IconsAdapter? = null
    // The clicked grid's id and a pick that came back before the grids were loaded; both outlive a
    // recreation of the screen through the saved state.
    private var currGrid = 0
    private var pendingIconPath: String? = null
    private lateinit var themeModel: ThemeModel

    override fun getContentViewId(): Int {
        return R.layout.activity_icons
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so the values are already set for anything that
        // super.onCreate triggers.
        currPosition = savedInstanceState?.getInt("currPosition") ?: -1
        currGrid = savedInstanceState?.getInt("currGrid") ?: 0
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currPosition", currPosition)
        outState.putInt("currGrid", currGrid)
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val data = intent.getParcelableExtra<ThemeModel>("data")
        if (data == null) {
            finish()
            return
        }
        themeModel = data
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(themeModel.name)
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("应用", R.id.top_bar_right_text).setOnClickListener {
            startActivity<ThemeApplyActivity>("data" to themeModel)
        }
        // The icon lists are read off the main thread, and only the view work is posted back with
        // runOnUiThread.
        showLoading("正在加载图标...")
        thread {
            // initData indexes the result at 0 and 1, so this call must return at least two lists.
            val dataList = ThisUtils.getIcons(this, "${themeModel.path}/icons")
            runOnUiThread {
                initData(dataList)
                hideLoading()
                findViewById<LinearLayout>(R.id.ll_icons).visibility = View.VISIBLE
                // Applies a pick that returned before the grids had adapters, using the grid id
                // and row that were restored from saved state.
                pendingIconPath?.let { compressIcon(findViewById<RecyclerView>(currGrid).adapter as IconsAdapter, currPosition, it) }
            }
        }
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val data = it.data
            if (it.resultCode == Activity.RESULT_OK && data != null) {
                val iconPath = data.getStringExtra("iconPath")
                if (!iconPath.isNullOrEmpty()) {
                    // After recreation currClickAdapter is null, so the adapter is found through
                    // the RecyclerView whose id was saved. If that grid's adapter is not set yet,
                    // the path is parked in pendingIconPath until loading finishes.
                    val adapter = currClickAdapter ?: findViewById<RecyclerView>(currGrid)?.adapter as IconsAdapter?
                    if (adapter != null) compressIcon(adapter, currPosition, iconPath) else pendingIconPath = iconPath
                }
            }
        }
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    fun initData(dataList: java.util.ArrayList<java.util.ArrayList<IconModel>>) {
        val adapter1 = IconsAdapter(dataList[0])
        adapter1.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_icons1).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_icons1).adapter = adapter1

        val adapter2 = IconsAdapter(dataList[1])
        adapter2.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_icons2).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_icons2).adapter = adapter2
    }

    /**
     * Opens the picker, marking the two mask file names with isMask. It remembers the grid and row
     * so the result handler knows which icon to replace.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, IconsPickerActivity::class.java)
        val item: IconModel = (adapter as IconsAdapter).data.get(position)
        if (item.name == "icon_shortcut_mask.png" || item.name == "icon_mask.png") {
            intent.putExtra("isMask", true)
        }
        this.currPosition = position
        this.currClickAdapter = adapter
        // The clicked item view's parent is the RecyclerView, so this stores recycler_icons1 or
        // recycler_icons2 as the grid id.
        this.currGrid = (view.parent as View).id
        this.activityResultLauncher.launch(intent)
    }

    /**
     * Runs on a worker thread and scales the pick to at most 192 by 192 as a PNG at quality 80.
     * The output goes to the app's temp cache under a timestamp name, and the picked file is then
     * deleted whether or not compression worked.
     */
    private fun compressIcon(adapter: IconsAdapter, position: Int, iconPath: String?) {
        showLoadingC("")
        thread(){
            val result = CompressHelper.Builder(this).setMaxWidth(192f) .setMaxHeight(192f).setQuality(80).setFileName(System.currentTimeMillis().toString()).setCompressFormat(Bitmap.CompressFormat.PNG).setDestinationDirectoryPath(
                App.getContext().cacheTempPath
            ).build().compressToFile(File(iconPath))
            FileUtils.delFile(iconPath)
            if(result != null && result.exists()) {
                // setIcons is called on this worker thread, so its zip write also stays off the UI
                // thread.
                setIcons(adapter, position, result)
            } else {
                runOnUiThread{
                    hideLoading()
                    QMUIDialog.MessageDialogBuilder(this).setMessage("图片太大，压缩失败，不可设置为图标！").addAction("确定"){
                        dialog,_->dialog.dismiss()
                    }.show()
                }
            }
        }
    }

    /**
     * iconPath here names the theme's icons archive; entries in it are replaced, and images are
     * read back from it. Example: if the clicked item is a.png with title "Phone", and the map
     * holds b.png→Phone and c.png→Camera, then names becomes {a.png, b.png}. Both entries receive
     * the same file.
     */
    fun setIcons(adapter: IconsAdapter, position: Int, icon: File) {
        val iconPath = "${this.themeModel.path}/icons"
        val item: IconModel = adapter.data.get(position)
        // Every entry whose mapped title matches the clicked item gets the same new icon
        val names: HashSet<String> = HashSet()
        names.add(item.name)
        val positions = ArrayList<Int>()
        val fullIcons = ThisUtils.getIcons()
        for ((key, value) in fullIcons) {
            if (value == item.title) {
                names.add(key)
            }
        }
        // Only rows of the clicked grid are collected for refreshing, even though every matching
        // entry in the archive is replaced.
        for ((index, name) in adapter.data.withIndex()) {
            if (names.contains(name.name)) {
                positions.add(index)
            }
        }

        ZipUtil.addOrReplaceEntries(File(iconPath), names.map { FileSource(it, icon) }.toTypedArray())
        // The compressed copy is deleted only after the archive holds its bytes.
        FileUtils.delFile(icon.absolutePath)
        runOnUiThread {
            for (position2 in positions) {
                val item2: IconModel = adapter.data.get(position2)
                // Re-reads each image from the archive so that each row shows what was actually
                // written.
                item2.icon = ThisUtils.readZipImg(iconPath, item2.name)
                adapter.setData(position2, item2)
            }
            hideLoading()
            Toast.makeText(this, "图标已更新，需要应用到桌面请点击右上角应用！", Toast.LENGTH_SHORT).show()
        }
    }
}

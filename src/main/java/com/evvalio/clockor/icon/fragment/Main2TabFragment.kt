/*
 * Reads a JSON array of WallpaperModel from the app's assets, picking the file by type, and lists
 * it vertically with Main2TabAdapter. Child clicks are registered for the item button and five
 * image views.
 */
package com.evvalio.clockor.icon.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.ad.AdFragment
import com.evvalio.clockor.icon.adapter.Main2TabAdapter
import com.evvalio.clockor.icon.entity.WallpaperModel
import com.evvalio.clockor.icon.util.AssetsUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_main2_tab.*

class Main2TabFragment(val type: Int) : AdFragment() {

    override fun initKotlinWidget() {
        // Only type 1 reads Wallpaper.json; any other value, such as 2, reads MsZombie.json.
        val fileName = if (type == 1) "json/Wallpaper.json" else "json/MsZombie.json"
        val json = AssetsUtils.getText(context, fileName)
        // The TypeToken keeps the list's element type, which generic erasure would otherwise hide
        // from Gson.
        val models = Gson().fromJson<ArrayList<WallpaperModel>>(
            json,
            object : TypeToken<ArrayList<WallpaperModel>>() {}.type
        )
        val adapter = Main2TabAdapter(models)
        // Only views registered here reach the child click listener below.
        adapter.addChildClickViewIds(
            R.id.qib_item,
            R.id.qiv2_item1,
            R.id.qiv2_item2,
            R.id.qiv2_item3,
            R.id.qiv2_item4,
            R.id.qiv2_item5
        )
        adapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.qib_item -> {
                }
                R.id.qiv2_item1 -> {
                }
                R.id.qiv2_item2 -> {
                }
                R.id.qiv2_item3 -> {
                }
                R.id.qiv2_item4 -> {
                }
                R.id.qiv2_item5 -> {
                }
            }
        }
        recycler_main2_tab.layoutManager = LinearLayoutManager(context)
        recycler_main2_tab.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main2_tab
    }
}

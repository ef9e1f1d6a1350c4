/*
 * Shows sixteen bundled mipmap images in a four-column grid, four full rows, and passes the
 * resource id of the tapped image to the owning IconsPickerActivity through checkImage.
 */
package com.evvalio.clockor.icon.fragment

import androidx.recyclerview.widget.GridLayoutManager

import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.activity.IconsPickerActivity
import com.evvalio.clockor.icon.adapter.IconsPickerAdapter
import com.evvalio.clockor.icon.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_icons_picker.*

class IconsPickerFragment(private val type: Int, private val activity: IconsPickerActivity) : BaseFragment() {

    override fun initKotlinWidget() {
        val data = getPictures()
        val adapter = IconsPickerAdapter(data)
        // Position indexes the same list given to the adapter, so data[position] is the tapped
        // image's resource id.
        adapter.setOnItemClickListener { _, _, position ->
            activity.checkImage(data[position])
        }
        recycler_icons_picker.layoutManager = GridLayoutManager(context, 4)
        recycler_icons_picker.adapter = adapter
    }

    private fun getPictures(): ArrayList<Int> {
        // Fixed order pic01 to pic16; the grid shows them in this order.
        return arrayListOf(
            R.mipmap.pic01,
            R.mipmap.pic02,
            R.mipmap.pic03,
            R.mipmap.pic04,
            R.mipmap.pic05,
            R.mipmap.pic06,
            R.mipmap.pic07,
            R.mipmap.pic08,
            R.mipmap.pic09,
            R.mipmap.pic10,
            R.mipmap.pic11,
            R.mipmap.pic12,
            R.mipmap.pic13,
            R.mipmap.pic14,
            R.mipmap.pic15,
            R.mipmap.pic16
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_icons_picker
    }

}

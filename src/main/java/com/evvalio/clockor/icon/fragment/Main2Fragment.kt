/*
 * Two-page screen whose pager holds Main2TabFragment pages of type 1 and 2. Swiping is turned off,
 * so the radio group alone picks the page. The child fragment manager is used because the pages
 * are nested inside this fragment.
 */
package com.evvalio.clockor.icon.fragment

import android.widget.RadioGroup

import com.evvalio.clockor.icon.R
import com.evvalio.clockor.icon.adapter.FragmentAdapter
import com.evvalio.clockor.icon.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUIViewPager

class Main2Fragment : BaseFragment() {

    override fun initKotlinWidget() {
        requireView().findViewById<QMUIViewPager>(R.id.qvp_main2).setSwipeable(false)
        requireView().findViewById<QMUIViewPager>(R.id.qvp_main2).adapter =
            FragmentAdapter(
                childFragmentManager,
                arrayListOf(
                    Main2TabFragment(1),
                    Main2TabFragment(2)
                )
            )
        // The first tab maps to page 0 and the second to page 1; false jumps with no scroll
        // animation, and other ids leave the page unchanged.
        requireView().findViewById<RadioGroup>(R.id.rg_main2)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_main2_tab1 ->
                        requireView().findViewById<QMUIViewPager>(R.id.qvp_main2).setCurrentItem(
                            0,
                            false
                        )
                    R.id.rb_main2_tab2 ->
                        requireView().findViewById<QMUIViewPager>(R.id.qvp_main2).setCurrentItem(
                            1,
                            false
                        )
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main2
    }
}

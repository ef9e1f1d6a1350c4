/*
 * Wallpaper tab that only sets its top bar title. The list id comes from the imported R of another
 * package, while topbar and the layout are referenced through the fully qualified clockor R.
 */
package com.evvalio.clockor.icon.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvalio.clockor.icon.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tubiao.mid.genghuan.R;

public class Tab3Frament extends AdFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(com.evvalio.clockor.icon.R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected void init() {
        topbar.setTitle("壁纸");

    }

    @Override
    protected int getLayoutId() {
        return com.evvalio.clockor.icon.R.layout.fragment_tab3;
    }

    /**
     * Nothing happens after an ad closes on this tab.
     */
    @Override
    protected void fragmentAdClose() {

    }
}

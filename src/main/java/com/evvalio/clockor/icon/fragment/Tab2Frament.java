/*
 * Theme tab with a horizontal row of category tabs above a two-column wallpaper grid loaded from
 * SQLdm.queryPaperList. Tapping a tab reloads the grid for that category. Tapping a wallpaper
 * stores the item and shows a video ad; when the ad closes, fragmentAdClose opens a full-screen
 * preview of the stored item and then clears the pending state.
 */
package com.evvalio.clockor.icon.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.SettingActivity;
import com.evvalio.clockor.icon.ad.AdFragment;
import com.evvalio.clockor.icon.adapter.TabsAdapter;
import com.evvalio.clockor.icon.adapter.WallerAdapter;
import com.evvalio.clockor.icon.decoration.GridSpaceItemDecoration;
import com.evvalio.clockor.icon.entity.DataModel;
import com.evvalio.clockor.icon.util.SQLdm;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tabList)
    RecyclerView tabList;
    @BindView(R.id.paperList)
    RecyclerView paperList;

    private TabsAdapter mTabsAdapter;
    private List<String> mStrings;
    private WallerAdapter mWallerAdapter;
    private DataModel mItem;
    /**
     * Reset to -1 after every ad close; fragmentAdClose opens SettingActivity only when it equals
     * 1 and no wallpaper item is pending.
     */
    private int pos = -1;


    @Override
    protected void init() {
        topbar.setTitle("主题");
        // The tab listener uses mWallerAdapter, which initWallpaper creates next; this order works
        // only because the listener runs on a later click, never during setup.
        initTabs();
        initWallpaper();
    }

    private void initWallpaper() {
        // The first load uses "体育", the first label in getTabData, so the initial grid matches the
        // first tab.
        mWallerAdapter = new WallerAdapter(SQLdm.queryPaperList("体育"));
        paperList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // 11dp is converted to pixels and passed for both spacing arguments, so grid gaps scale
        // with screen density.
        paperList.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 11), QMUIDisplayHelper.dp2px(getContext(), 11)));
        paperList.setAdapter(mWallerAdapter);
        mWallerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is saved before the ad starts because the preview only opens later, in
            // fragmentAdClose.
            mItem = mWallerAdapter.getItem(position);
            showVideoAd();
        });
    }

    private void initTabs() {
        mTabsAdapter = new TabsAdapter(getTabData());
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabList.setAdapter(mTabsAdapter);
        mTabsAdapter.setSetTabsClickListener(new TabsAdapter.SetTabsClickListener() {
            @Override
            public void click(String label) {
                // An empty or null label leaves the current grid unchanged.
                if (!TextUtils.isEmpty(label)) {
                    mWallerAdapter.setNewInstance(SQLdm.queryPaperList(label));
                }

            }
        });
    }

    private List<String> getTabData() {
        mStrings = new ArrayList<>();
        mStrings.add("体育");
        mStrings.add("卡通");
        mStrings.add("明星");
        mStrings.add("绘画");
        mStrings.add("花卉");
        return mStrings;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void fragmentAdClose() {
        // Posting to the top bar runs the navigation on the UI thread's queue after the ad-close
        // callback has returned.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                if (mItem != null)
                    ImagePreview.getInstance()
                            .setContext(requireContext()).setImage(mItem.getImg())
                            .setShowCloseButton(true)
                            .setShowDownButton(true)
                            .start();
                else if (pos == 1) {
                    startActivity(new Intent(mContext, SettingActivity.class));

                }
                // Clearing both fields means a later ad close with no new selection opens nothing.
                mItem = null;
                pos = -1;
            }
        });

    }
}

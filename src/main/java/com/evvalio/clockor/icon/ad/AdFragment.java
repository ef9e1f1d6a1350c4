/*
 * AdManager forgets its activity after each load, so showVideoAd hands it mActivity every time. A
 * video that comes too soon after the last one is skipped, and fragmentAdClose still runs.
 */
package com.evvalio.clockor.icon.ad;

import com.evvalio.clockor.icon.base.BaseFragment;

/**
 * 带视频广告的页面: showVideoAd, then fragmentAdClose once the ad flow has ended.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * With ads off fragmentAdClose runs at once; otherwise when the video ad has closed or failed.
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        AdManager.getInstance().setActivity(mActivity).loadFullVideoAd(true, this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }
}

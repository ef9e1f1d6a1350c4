/*
 * One shared instance loads and shows full-screen ads. A caller sets the activity and then calls
 * loadFullVideoAd, which takes the activity and clears it, so every load needs a fresh
 * setActivity. Spacing uses AdActivity's static times, which are updated only when an ad actually
 * appears. The listener is told when the ad is skipped, fails to load or closes.
 */
package com.evvalio.clockor.icon.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏视频广告
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Set by setActivity and read only by the next loadFullVideoAd.
     */
    private Activity activity;

    public interface OnAdCloseListener {
        void onAdClose();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void loadFullVideoAd(boolean isVideo) {
        loadFullVideoAd(isVideo, null);
    }

    /**
     * isVideo true: the video ad (video code id), shown at most once every AdActivity.AdDelay ms.
     * false: the full-screen dialog ad (dialog code id), once a launch and at most once every AdDelay
     * ms. listener (may be null) is told when the flow ends: the ad closed, failed or was skipped.
     */
    public void loadFullVideoAd(boolean isVideo, OnAdCloseListener listener) {
        Activity act = activity;
        // Cleared here so the manager does not keep the page alive after the ad; act holds it for
        // the callbacks.
        activity = null;
        long last = isVideo ? AdActivity.lastWatchVideo : AdActivity.lastShowDialog;
        // With AdDelay at 30000, a video asked for 10 s after the last one shown is skipped (10000
        // < 30000). A dialog ad is also skipped once onlyOneVideo is false.
        if (System.currentTimeMillis() - last < AdActivity.AdDelay || (!isVideo && !AdActivity.onlyOneVideo)) {
            close(listener);
            return;
        }
        if (!isVideo) {
            // Set before the load, so even a failed dialog ad uses up this launch's one chance.
            AdActivity.onlyOneVideo = false;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(isVideo ? AdConfig.getVideoCodeId() : AdConfig.getDialogCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(act), UIUtils.px2dip(act, UIUtils.getScreenHeight(act)))
                .build();
        TTAdManagerHolder.get().createAdNative(act).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", code + " " + message);
                close(listener);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The time is taken when the ad shows, not when it loads, so a failed load
                        // does not delay the next try.
                        if (isVideo) {
                            AdActivity.lastWatchVideo = System.currentTimeMillis();
                        } else {
                            AdActivity.lastShowDialog = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        close(listener);
                    }
                });
                ad.showFullScreenVideoAd(act);
            }
        });
    }

    private static void close(OnAdCloseListener listener) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}

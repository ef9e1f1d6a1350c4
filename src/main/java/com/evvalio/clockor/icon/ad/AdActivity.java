/*
 * Base for pages that show banner ads. showSecondPageAd_TwoBanner requests two express banners
 * sized from the screen width. Each banner that loads and renders replaces the content of its
 * container, and a failed load empties the container. Loaded ads are kept so that onDestroy can
 * release them with the page. The static fields are read by AdManager to space out full-screen
 * ads.
 */
package com.evvalio.clockor.icon.ad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evvalio.clockor.icon.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 带广告的页面. The statics are set by LauncherActivity at each launch.
 */
public abstract class AdActivity extends BaseActivity {
    /** When the last video ad and the last dialog ad were shown (ms). */
    public static long lastWatchVideo, lastShowDialog;
    /** True until the dialog ad has been shown in this launch. */
    public static boolean onlyOneVideo = true;
    /** The least time between two ads of one kind (ms). */
    public static long AdDelay;
    /**
     * Holds every ad the SDK hands back, rendered or not, so onDestroy can release each one.
     */
    private final List<TTNativeExpressAd> bannerAds = new ArrayList<>();

    /**
     * Two banners: 600x90 into bannerView, 600x150 into bannerView2. Nothing when ads are off.
     */
    protected void showSecondPageAd_TwoBanner(FrameLayout bannerView, ViewGroup bannerView2) {
        if (AdConfig.adDisable) return;
        // The height follows the width: on a 360dp-wide screen the first banner asks for 360x54dp
        // and the second for 360x90dp.
        loadBanner(bannerView, AdConfig.getBannerCodeId(), 90 / 600f);
        loadBanner(bannerView2, AdConfig.getBannerCodeId_600x150(), 150 / 600f);
    }

    private void loadBanner(ViewGroup container, String codeId, float ratio) {
        float width = UIUtils.getScreenWidthDp(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(width, width * ratio)
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", code + " " + message);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, even if the SDK returns more.
                if (ads == null || ads.isEmpty()) return;
                TTNativeExpressAd ad = ads.get(0);
                bannerAds.add(ad);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("广告TAG", code + " " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Cleared first, so a render never stacks a new banner on an old one.
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.render();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases every loaded banner, whether it was shown or not.
        for (TTNativeExpressAd ad : bannerAds) {
            ad.destroy();
        }
        super.onDestroy();
    }
}

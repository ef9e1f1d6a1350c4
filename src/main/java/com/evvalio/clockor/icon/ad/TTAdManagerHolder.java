/*
 * Wraps the ad SDK's entry points. get returns the manager that AdActivity and AdManager use to
 * create ad loaders. init reads getAdAppId at call time, so an id saved after that call takes
 * effect only at a later init.
 */
package com.evvalio.clockor.icon.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.R;

/**
 * 穿山甲广告SDK的入口
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Starts the SDK under the app id from the config server; the callback tells how it went.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(App.getContext().getString(R.string.app_name))
                .build(), callback);
    }
}

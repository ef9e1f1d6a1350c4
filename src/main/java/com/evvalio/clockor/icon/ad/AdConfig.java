/*
 * Keeps the run-time ad switches in static fields and the ad ids in the "ad_config"
 * SharedPreferences file, one string key per id. Each getter reads the file afresh. Each setter
 * writes with apply, which updates the in-memory copy at once and writes to disk in the
 * background, so the next get sees the new value. The code ids default to the empty string until
 * they are set.
 */
package com.evvalio.clockor.icon.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvalio.clockor.icon.App;

/**
 * 广告配置. The flags hold for this run only; the ad ids are kept across launches.
 */
public class AdConfig {
    /** Placeholder: the app's Umeng key. */
    public static String UmengId = "000000000000000000000000";
    /**
     * When true, AdActivity and AdFragment load no ads, but AdFragment still calls
     * fragmentAdClose.
     */
    public static boolean adDisable = false;
    public static int vacation = 0;

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    // A null value removes the key, so its getter gives the default again.
    private static void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * "1" until the config server has named the app.
     */
    public static String getAdAppId() {
        // TTAdManagerHolder.init passes this value to the SDK as the app id.
        return get("adAppId", "1");
    }

    public static void setAdAppId(String id) {
        set("adAppId", id);
    }

    public static String getSplashCodeId() {
        return get("splashCodeId", "");
    }

    public static void setSplashCodeId(String id) {
        set("splashCodeId", id);
    }

    public static String getVideoCodeId() {
        return get("videoCodeId", "");
    }

    public static void setVideoCodeId(String id) {
        set("videoCodeId", id);
    }

    public static String getDialogCodeId() {
        return get("dialogCodeId", "");
    }

    public static void setDialogCodeId(String id) {
        set("dialogCodeId", id);
    }

    public static String getBannerCodeId() {
        return get("bannerCodeId", "");
    }

    public static void setBannerCodeId(String id) {
        set("bannerCodeId", id);
    }

    public static String getBannerCodeId_600x150() {
        return get("bannerCodeId_600x150", "");
    }

    public static void setBannerCodeId_600x150(String id) {
        set("bannerCodeId_600x150", id);
    }
}

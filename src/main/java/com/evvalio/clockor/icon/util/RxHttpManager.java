/*
 * Sets up the app's HTTP stack for RxHttp. The client it installs keeps cookies on disk and uses
 * 10-second timeouts. Responses go to a disk cache that is read only when the network request
 * fails. init must run once, with an Application, before any RxHttp request is sent.
 */
package com.evvalio.clockor.icon.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * A plain OkHttpClient with library defaults and no cookie jar, timeouts or cache; it is
     * separate from the client that init passes to RxHttp.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    /**
     * 初始化
     */
    public static void init(Application application) {
        //cookie持久化目录
        File cookieFile = new File(application.getExternalCacheDir(), "RxHttpCookie");

        //设置全局默认配置，https使用系统默认的证书与主机名校验
        RxHttp.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieFile))  //设置App外cookie持久化
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build());

        //调试模式
        RxHttp.setDebug(true, true);
        //设置磁盘缓存
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"),
                100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        //设置默认不缓存的key
        RxHttpPlugins.setExcludeCacheKeys("time");
    }


}

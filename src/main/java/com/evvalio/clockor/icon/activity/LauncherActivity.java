/*
 * Launch screen that decides whether ads run and then hands off to MainActivity. init resets
 * shared ad state and fetches remote ad configuration through one of two form posts. These fill
 * the static AdConfig fields, the vacation value and AdActivity.AdDelay, and then call showMain.
 * After a half-second delay, showMain either goes straight to the main screen or starts analytics,
 * initialises the ad SDK if needed and loads a splash ad into mSplashContainer. SDK failure, load
 * error, timeout, an unusable view, skip and countdown end all lead to goToMainActivity, which
 * starts MainActivity and closes this screen without a transition.
 */
package com.evvalio.clockor.icon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evvalio.clockor.icon.MainActivity;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.ad.AdActivity;
import com.evvalio.clockor.icon.ad.AdConfig;
import com.evvalio.clockor.icon.ad.TTAdManagerHolder;
import com.evvalio.clockor.icon.ad.UIUtils;
import com.evvalio.clockor.icon.base.BaseActivity;
import com.evvalio.clockor.icon.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

// 应用启动页
public class LauncherActivity extends BaseActivity {
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * Host for the splash ad view. It is injected by LauncherActivity_ViewBinding and nulled on
     * unbind, which is why its uses are null-checked.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Recreated from the shared manager on each loadSplashAd call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Attempt counter shared by the retries in queryAdMethod and initAdConfig. It starts at 1: a
     * failure at 1 or 2 increments it and retries, and a failure at 3 calls showMain. That allows
     * three requests in all.
     */
    private int loadCount = 1;
    //是否缩小开屏广告高度
    private boolean mIsHalfSize = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so both
        // window calls run ahead of the superclass setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        //先校验本页面是否被带到前台重新启动的
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // When the intent only brings an existing task forward, this screen closes at once
            // instead of rerunning the config fetch and the splash.
            finish();
            return;
        }
        //初始化全局属性
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // If the stored app id equals "1" or no splash code id is stored, the config is fetched
        // with a fixed key. Otherwise the stored app id itself is sent as the key.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }

    /**
     * Starts analytics with the configured id and the build's channel string, collecting page
     * views automatically. It is only reached when ads are enabled.
     */
    private void initUmeng() {
        // 应用统计初始化
        // 初始化SDK
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //设置Activity生命周期统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        // Every finish, including the one in goToMainActivity, skips the exit animation.
        super.finish();
        //禁用activity之间切换的过渡动画
        overridePendingTransition(0, 0);
    }

    //展示主页面
    private void showMain() {
        // A missing splash code id disables ads even if the server allowed them, because there is
        // nothing to load.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // After 500 ms, the ads path runs, or control passes straight to MainActivity.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                //初始化统计
                initUmeng();
                //adSdk
                Log.i("广告TAG", "开始初始化");
                // The SDK may already be initialised earlier in the same process; in that case the
                // splash loads directly.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i("广告TAG", "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i("广告TAG", "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i("广告TAG", "初始化失败");
                            // An initialisation failure turns ads off globally before leaving for
                            // the main screen.
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    //查询广告配置并显示界面
    private void queryAdMethod() {
        // Requests configuration with a fixed key. RxLife.toMain delivers the result on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.tubiao.mid.genghuan")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel baseModel) {
                        // Only a 200 response with a non-null map updates the code ids and other
                        // settings. Any other response only sets adDisable from closeAd.
                        if (baseModel.getCode() == 200) {
                            Map<String, String> obj = baseModel.getObj();
                            if (obj != null) {
                                // Each code id comes from its own map entry, and the entry keys
                                // differ from the setter names.
                                AdConfig.setAdAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setVideoCodeId(obj.get("vivo"));
                                AdConfig.setDialogCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(obj.get("three"));
                                //保存是否是华为或者vivo商店和是否关闭广告以及假期
                                String channel = getString(R.string.channel);
                                // With closeAd -1, the map entry named after the build channel
                                // decides: ads are disabled when it equals "1.1", ignoring case.
                                // Otherwise, two listed channels follow closeAd == 1, and all
                                // other channels again use the channel entry. Example: closeAd 1
                                // on an unlisted channel whose entry is "1.0" leaves ads enabled.
                                if (baseModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                } else {
                                    if ("huawei".equals(channel)
                                            || "vivo".equals(channel)) {
                                        AdConfig.adDisable = baseModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    }
                                }
                                // Vacation starts from the response and is forced to 0 when status
                                // is "0". It is then overridden when the entry read into
                                // meizuVacation is "1" or "2". Example: vacation 2, status "0",
                                // entry "1" ends as 1.
                                AdConfig.vacation = baseModel.getVacation();
                                String status = obj.get("status");
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizuVacation = obj.get("meizu");
                                if ("1".equals(meizuVacation)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizuVacation)) {
                                    AdConfig.vacation = 2;
                                }
                                // The value is in minutes and is stored in milliseconds, so "5"
                                // gives 5 × 60 × 1000 = 300000. A non-numeric value is logged and
                                // leaves AdDelay unchanged.
                                String delayTime = obj.get("baidu");
                                if (!TextUtils.isEmpty(delayTime)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(delayTime) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = baseModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = baseModel.getCloseAd() == 1;
                        }
                        // showMain runs after every delivered response, whichever branch was
                        // taken.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On the third failure retries stop, and showMain proceeds with whatever
                        // AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取广告配置
    private void initAdConfig() {
        // Same flow as queryAdMethod, but keyed by the stored app id, and the code ids are not
        // updated, so the previously stored ids are used.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            Map<String, String> obj = baseModel.getObj();
                            if (obj != null) {
                                String status = obj.get("status");
                                // Here a status of "0" together with a channel entry of "1.1"
                                // disables ads outright. Only otherwise are the closeAd rules
                                // shared with queryAdMethod applied.
                                if ("0".equals(status) &&
                                        "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (baseModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    } else {
                                        if ("huawei".equals(channel)
                                                || "vivo".equals(channel)) {
                                            AdConfig.adDisable = baseModel.getCloseAd() == 1;
                                        } else {
                                            AdConfig.adDisable = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                        }
                                    }
                                }
                                //保存是否是华为或者vivo商店和是否关闭广告以及假期
                                AdConfig.vacation = baseModel.getVacation();
                                // status may be null when the map lacks it, and "0".equals then
                                // simply yields false.
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizuVacation = obj.get("meizu");
                                if ("1".equals(meizuVacation)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizuVacation)) {
                                    AdConfig.vacation = 2;
                                }
                                String delayTime = obj.get("baidu");
                                if (!TextUtils.isEmpty(delayTime)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(delayTime) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = baseModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = baseModel.getCloseAd() == 1;
                        }

                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries call initAdConfig again with the same shared counter.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        //获取屏幕宽高
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        // The image size is in pixels while the express size is in dp, and both are derived from
        // the same screen dimensions.
        int mWidth = UIUtils.getScreenWidthInPx(this);
        int mHeight = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this, mHeight);
        // When mIsHalfSize is set, a fifth of the height is left for the logo. For example, a 2000
        // px screen height becomes 4 * 2000 / 5f = 1600 px.
        if (mIsHalfSize) {
            //高度留出1/5给下方的logo展示空间
            expressViewHeight = 4 * expressViewHeight / 5;
            mHeight = (int) (4 * mHeight / 5f);
        }

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(mWidth, mHeight)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                // If no ad arrives within AD_TIME_OUT (3000 ms), the SDK reports a timeout and the
                // app moves on to MainActivity.
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                // A null ad returns here, before any listener is attached.
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is only attached while the container is still bound and the activity
                // isn't finishing; otherwise the app goes on to the main screen.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If adDisable is set by the time the ad loads, the splash still shows, but
                    // neither the container nor the view accepts clicks.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }
                //设置开屏广告互动监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        // Skipping and the countdown ending both lead to MainActivity.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // For download-type ads a listener is attached, and it only records in hasShow
                // that a download became active.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    //跳转到主页面
    final void goToMainActivity() {
        // mContext is inherited from the base class. Finishing afterwards removes the launcher
        // from the back stack, so Back from MainActivity doesn't return here.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the ad view from the container before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}

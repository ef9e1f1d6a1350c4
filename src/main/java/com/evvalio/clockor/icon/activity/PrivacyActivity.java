/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that showRule sets. The agreement is loaded from a bundled asset. The policy is fetched from the
 * server and falls back to a bundled asset on any error, non-200 code or empty content. After each
 * page load, the WebViewClient calls page-defined JavaScript functions to insert the company name
 * and the app name, plus an extra notice for one channel.
 */
package com.evvalio.clockor.icon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.base.BaseActivity;
import com.evvalio.clockor.icon.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 显示应用隐私政策或用户协议
 */

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    /**
     * Values for the "type" extra. Any value other than ShowPolicy shows the user agreement.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    /**
     * Entry point for callers: pass ShowPolicy or ShowUserAgreement as the type.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra defaults to the policy.
        int showType = intent.getIntExtra("type", ShowPolicy);
        // JavaScript has to be enabled for the evaluateJavascript calls in onPageFinished to run
        // the page's functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load, including the server-provided policy. The
                // string is spliced between single quotes, and the empty callback discards the
                // result.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // The extra notice is only sent when the build's channel string matches this one
                // channel value.
                if("vivo".equals(getString(R.string.channel))){
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }

            }
        });
        if (showType == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton()
                .setOnClickListener(v -> finish());

    }

    private void getPolicy() {
        // The indicator is hidden in onNext, onError and onComplete, so every outcome clears it.
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicy")
                .add("umengid", "com.tubiao.mid.genghuan")
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel msgModel) {
                        hideLoading();
                        // A non-200 code, a null obj or empty content each fall back to the
                        // bundled policy asset.
                        if (msgModel.code == 200) {
                            if (msgModel.obj != null) {
                                String content = msgModel.obj.privContent;
                                // Html.fromHtml followed by toString strips the markup, and the
                                // remaining plain text is loaded as an HTML document. Its line
                                // breaks therefore render as ordinary whitespace.
                                if (!TextUtils.isEmpty(content)) {
                                    //不能直接显示html原生网页，需要先转成普通文本
                                    Spanned s = Html.fromHtml(content);
                                    webView.loadDataWithBaseURL(null, s.toString(), "text/html", "UTF-8", null);
                                } else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Network or parsing errors also show the bundled policy.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }
}

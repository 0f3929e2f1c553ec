/*
 * Runs the app's launch screen: it decides whether to fetch ad settings from the server,
 * initialises the ad SDK, optionally shows a splash ad, and then opens MainActivity. Control flows
 * init → fetchAdConfig (when AdConfig.fetchConfigOnLaunch) → onConfigReady → delayInitAd →
 * initAdSdk → loadSplashAd or goToMain. The steps share state through static fields on AdConfig
 * and SupportConfig, which later steps read. Every branch that navigates ends in goToMain, which
 * starts Umeng analytics, opens the main screen and finishes this activity.
 */
package com.ralnoza.hua.activity;

import rxhttp.wrapper.param.RxHttp;
import com.rxjava.rxlife.RxLife;

import adsdk.config.AdLoader;
import adsdk.config.AdSdk;
import adsdk.config.AdSlot;
import adsdk.config.AdSlot.AdSlotBuilder;
import adsdk.config.AdError;
import adsdk.config.SplashAd;
import app.auth.UserManager;
import app.auth.SupportConfig;
import app.ad.banner.util.AdConfig;
import app.ad.banner.util.ScreenUtils;
import app.ad.banner.util.AdSwitchHelper;
import io.reactivex.rxjava3.observers.DisposableObserver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralnoza.hua.App;
import com.ralnoza.hua.ad.AdActivity;
import com.ralnoza.hua.base.BaseActivity;
import com.ralnoza.hua.loginAndVip.model.AdConfigModel;
import com.image.recognition.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用启动页。
 *
 * 负责展示开屏广告、加载广告配置、初始化友盟统计，并在条件满足时进入主界面。
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Filled in by LauncherActivity_ViewBinding; it is made visible only after a splash ad loads,
     * and its children are removed in onDestroy.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    public FrameLayout mSplashContainer;

    // 广告配置请求的重试计数
    public int retryCount = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void init() {
        // 应用已在运行时被带到前台，直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        UserManager.getInstance().loadUser(false);
        // Puts AdActivity's static request and show timestamps back to zero on each fresh launch.
        AdActivity.lastAdRequestTime = 0L;
        AdActivity.lastAdShowTime = 0L;
        if(SupportConfig.serviceEnabled){
            SupportConfig.initSdk();
        }
        if (!AdConfig.fetchConfigOnLaunch) {
            // 不拉取配置，直接初始化广告，且不展示开屏
            delayInitAd(false);
        } else {
            // 先拉配置再初始化广告
            fetchAdConfig();
        }
    }

    /**
     * 加载开屏广告并接入生命周期回调。
     */
    public final void loadSplashAd() {
        // Returns without building a slot when the ad provider is not ready.
        if (!AdSwitchHelper.isReady()) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // Pixel width and height go to setImageAcceptedSize, while the dp values from ScreenUtils
        // go to setExpressViewSize.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float screenWidthDp = ScreenUtils.getScreenWidthDp(this);
        float screenHeightDp = ScreenUtils.px2dp(this, height);
        AdSlotBuilder adSlotBuilder = new AdSlotBuilder();
        adSlotBuilder.setAppId(AdConfig.getAppId());
        adSlotBuilder.setExpressViewSize(screenWidthDp, screenHeightDp);
        adSlotBuilder.setImageAcceptedSize(width, height);
        AdSlot adSlot = adSlotBuilder.build();
        // Each callback except onSplashLoaded leads straight to goToMain; a loaded ad continues
        // through its own listener.
        AdSwitchHelper.getAdProvider().createAdNative(this).loadSplashAd(adSlot, new AdLoader.AdEventListener() {
            @Override
            public void onSplashLoaded(SplashAd ad) {
                if (ad == null) return;
                mSplashContainer.setVisibility(View.VISIBLE);
                //将广告view添加到父容器中
                ad.showSplashView(mSplashContainer);

                //设置广告交互监听器
                ad.setSplashAdListener(new SplashAd.SplashEventListener() {
                    @Override
                    public void onAdShow(SplashAd splashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdClicked(SplashAd splashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdError(SplashAd splashAd, int error) {
                        // A splash error after display also leaves for the main screen.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashFailed(AdError error) {
                goToMain();
            }

            @Override
            public void onSplashFinished(SplashAd ad, AdError error) {
               goToMain();
            }

            @Override
            public void onSplashTimeout(SplashAd ad) {
                goToMain();
            }
        }, 3000);
    }

    /**
     * 初始化友盟统计组件。
     */
    public final void initUmeng() {
        // 初始化友盟统计
        UMConfigure.init(this, SupportConfig.umengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }



    /**
     * 根据渠道请求广告配置。
     */
    public final void fetchAdConfig() {

        final RxHttp post = RxHttp.postForm("api/queryAdIdByPackage");
        // The package name sent is the fixed prefix plus the channel string resource, so each
        // channel build asks for its own ad IDs.
        post.add("packageName", "com.image.recognition." + App.getInstance().getString(R.string.channel));
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        post.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(
                new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        System.out.println(adConfigModel);
                        // Ad IDs are applied only when both the code and the status field match;
                        // otherwise only the close flag is read from the response.
                        if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE && 1 == adConfigModel.getStatus()) {
                            AdConfig.setAppId(adConfigModel.getAdAppId());
                            AdConfig.setSlotId(adConfigModel.getSplashCodeId());
                            AdConfig.setVideoCodeId(adConfigModel.getVideoCodeId());
                            AdConfig.setDialogCodeId(adConfigModel.getDialogCodeId());
                            AdConfig.setExpressId(adConfigModel.getBannerCodeId());
                            // Only the listed channel names are matched; any other channel leaves
                            // adClosed as it was. For a matched channel, ads are closed when that
                            // channel's value equals the literal string, case-insensitively.
                            switch (App.getInstance().getString(R.string.channel)){
                                case "huawei":
                                    AdConfig.adClosed = "4.1.0".equalsIgnoreCase(adConfigModel.getHuawei());
                                    break;
                                case "xiaomi":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getXiaomi());
                                    break;
                                case "oppo":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getOppo());
                                    break;
                                case "vivo":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getVivo());
                                    break;
                                case "baidu":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getBaidu());
                                    break;
                                case "honor":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getHonor());
                                    break;
                                case "three":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getThree());
                                    break;
                                case "tecent":
                                    AdConfig.adClosed="4.1.0".equalsIgnoreCase(adConfigModel.getTencent());
                                    break;
                            }
                            // A closeAd value of 1 closes ads whatever the channel check decided.
                            if (adConfigModel.getCloseAd() == 1) {
                                AdConfig.adClosed = true;
                            }
                            AdConfig.adMode=adConfigModel.getVacationNormal();
                            AdConfig.adMode=adConfigModel.getAdGeneralMode();
                            // The splash flag is true for any value other than 1.
                            AdConfig.showSplashAd = adConfigModel.getIsShowSplashAd() != 1;
                            // The Umeng key is replaced only when the server sends one longer than
                            // five characters; initUmeng reads it later in goToMain.
                            if (null!=adConfigModel.getUmengId()&&adConfigModel.getUmengId().length()>5){
                                SupportConfig.umengId=adConfigModel.getUmengId();
                            }
                        } else {
                            // The close flag is still honoured when the response code or status
                            // does not indicate success.
                            AdConfig.adClosed = 1 == adConfigModel.getCloseAd();
                        }
                        // Both the success and non-success responses move on to ad initialisation.
                        onConfigReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // retryCount starts at 1: the first failure raises it to 2 and retries,
                        // the second raises it to 3 and retries, and the third sees 3 > 2 and
                        // continues without config, so three requests are made at most.
                        if(retryCount>2){
                            onConfigReady();
                        }else{
                            retryCount++;
                            fetchAdConfig();
                        }
                    }
                }
        );
    }

    /**
     * 配置准备完成，可根据是否需要开屏决定后续流程。
     */
    public final void onConfigReady() {
        delayInitAd(true);
    }

    /**
     * 延迟初始化广告并视配置决定是否展示开屏。
     */
    public final void delayInitAd(boolean shouldShowSplash) {
        // With no app ID, ads are marked closed, so openNext later skips the splash.
        if (TextUtils.isEmpty(AdConfig.getAppId())) {
            //未开启广告直接进入首页
            AdConfig.adClosed = true;

        }
        // The SDK is initialised 500 ms later on the main looper rather than inline.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> {
            initAdSdk(shouldShowSplash);
        }, 500);
    }

    /**
     * 初始化广告 SDK，并在成功后视情况展示开屏。
     */
    private void initAdSdk(boolean shouldShowSplash) {
        Log.i("广告TAG", "开始初始化");
        // Both outcomes navigate through runOnUiThread, so view and activity work happens on the
        // main thread.
        AdSwitchHelper.initAndExecute(new AdSdk.Action() {
            @Override
            public void onSuccess() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> openNext(shouldShowSplash));
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // An SDK failure closes ads so later screens see them as off.
                AdConfig.adClosed = true;
                runOnUiThread(() -> openMain());
            }

            private void openNext(boolean shouldShowSplash) {
                // A splash needs all three: the server flag, a caller that fetched config, and ads
                // not closed. When fetchConfigOnLaunch is off, shouldShowSplash is false and the
                // app goes straight to main.
                if (AdConfig.showSplashAd && shouldShowSplash && !AdConfig.adClosed) {
                    loadSplashAd();
                } else {
                    goToMain();
                }
            }

            private void openMain() {
                goToMain();
            }
        });
    }

    /**
     * 进入主界面并完成相关清理。
     */
    public final void goToMain() {
        // Umeng is started here rather than in init, so a key received from fetchAdConfig is
        // already in SupportConfig.umengId.
        initUmeng();
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition on every finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // The splash views are detached before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}

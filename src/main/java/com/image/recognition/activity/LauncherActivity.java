/*
 * Decides at launch whether ads run, then shows a splash ad or goes straight to MainActivity. init
 * resets the shared ad timers, loads local config and the user, and calls one of two remote config
 * loaders. Each loader sets AppSettings.closeAd, the vacation value and the ad BaseActivity's
 * adInterval, retries on error using the shared retryCount, and then calls scheduleSplash. After a
 * 500 ms delay, initAdAndSplash starts analytics and the ad SDK and calls showSplashAd, whose
 * error, timeout, skip and countdown-end paths end in openMainActivity.
 */
package com.image.recognition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.image.recognition.R;
import com.image.recognition.ad.AdManager;
import com.image.recognition.ad.AppSettings;
import com.image.recognition.ad.ScreenUtils;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.data.AppConfig;
import com.image.recognition.data.UserManager;
import com.image.recognition.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import k.f.i.v;
import k.f.i.x;

public class LauncherActivity extends BaseActivity {
    /**
     * LauncherActivity_ViewBinding fills this field, and it is package-private so that class can
     * assign it.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Counts config attempts. Starting at 1, an error retries while the count is at most 2, so the
     * third failure in a row moves on to scheduleSplash with whatever ad flags are already set.
     */
    private int retryCount = 1;
    /**
     * When true, showSplashAd requests an ad four fifths of the screen height.
     */
    private boolean shrinkSplash = false;

    /**
     * Starts MainActivity and finishes this page, which the finish override makes leave without a
     * transition.
     */
    private void openMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }


    /**
     * Queries the config for the key from AppSettings.getConfigKey(). Every outcome reaches
     * scheduleSplash, either directly or after retries.
     */
    private void loadAdConfig() {
        x request = v.q("api/queryConfigByKey");
        request.t("key", AppSettings.getConfigKey());

        ((f_2) request.b(AdConfigModel.class).g(h_2.c(this))).c(new g.a.a.g.a<AdConfigModel>() {
            @Override
            public void b() {

            }

            @Override
            public void f(AdConfigModel configModel) {
                // A non-200 code or a missing obj map leaves only closeAd == 1 as the ads-off
                // test, and adInterval keeps its current value.
                if (configModel.getCode() == 200) {
                    Map<String, String> adConfig = configModel.getObj();
                    if (adConfig == null) {
                        AppSettings.closeAd = configModel.getCloseAd() == 1;
                    } else {
                        String app_status = adConfig.get("status");
                        String huawei = adConfig.get(getString(R.string.channel));

                        // Status "0" together with the value "2.2" under this build's channel key
                        // turns ads off, whatever the reply's closeAd says.
                        if (app_status != null && "0".equals(app_status) && "2.2".equalsIgnoreCase(huawei)) {
                            AppSettings.closeAd = true;
                        } else {
                            // Otherwise, if the reply's closeAd is -1 or the channel is neither of
                            // the two listed, ads are off exactly when this channel's entry equals
                            // 2.2. For those two channels with any other closeAd, closeAd == 1
                            // decides. Example: a listed channel with closeAd 0 gives ads on, and
                            // an unlisted channel whose entry is 2.2 gives ads off.
                            String channel = getString(R.string.channel);
                            //用于控制华为和vivo的广告
                            AppSettings.closeAd = configModel.getCloseAd() == -1 || !"huawei".equals(channel) && !"vivo".equals(channel)
                                    ? "2.2".equalsIgnoreCase(adConfig.get(getString(R.string.channel)))
                                    : configModel.getCloseAd() == 1;
                        }
                        // vacation picks the ad interval in ms: 0 gives 120000, 1 gives 60000 and
                        // 2 gives 30000. Any other value leaves adInterval unchanged. Status "0"
                        // forces 120000 and resets vacation to 0.
                        AppSettings.vacation = configModel.getVacation();

                        if (app_status != null && "0".equals(app_status)) {
                            com.image.recognition.ad.BaseActivity.adInterval = 1000 * 120;
                            AppSettings.vacation = 0;
                        } else {
                            if (AppSettings.vacation == 0) {
                                com.image.recognition.ad.BaseActivity.adInterval = 1000 * 120;
                            } else if (AppSettings.vacation == 1) {
                                com.image.recognition.ad.BaseActivity.adInterval = 1000 * 60;
                            } else if (AppSettings.vacation == 2) {
                                com.image.recognition.ad.BaseActivity.adInterval = 1000 * 30;
                            }
                        }

                    }
                } else {
                    AppSettings.closeAd = configModel.getCloseAd() == 1;
                }
                scheduleSplash();
            }

            // Each retry issues a fresh request. The limit comes from retryCount, shared with
            // loadAppConfig.
            @Override
            public void onError(Throwable tr) {
                if (retryCount > 2) {
                    scheduleSplash();
                } else {
                    retryCount++;
                    loadAdConfig();
                }
            }
        });
    }

    /**
     * Analytics is set up only on the path where ads are enabled, using the channel string from
     * resources.
     */
    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //页面统计使用自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * With ads off, this goes straight to MainActivity. Otherwise the splash is shown at once if
     * the ad SDK reports it is initialized, or after AdManager.init succeeds. A failed init turns
     * ads off for the session before leaving.
     */
    private void initAdAndSplash() {
        if (!AppSettings.closeAd) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            boolean isSuccess = TTAdSdk.isInitSuccess();
            if (isSuccess) {
                Log.i("广告TAG", "初始化成功1");
                showSplashAd();
            } else {
                AdManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        showSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AppSettings.closeAd = true;
                        openMainActivity();
                    }
                });
            }
        } else {
            openMainActivity();
        }
    }

    /**
     * Requests one splash ad sized to the screen. The trailing 3000 passed to loadSplashAd is the
     * load timeout in milliseconds.
     */
    private void showSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The express size is given in dp and the image size in px, with the dp height converted
        // from the pixel height. Example: a 2400 px height becomes 1920 px when shrinkSplash is
        // set.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, screenHeight);
        if (shrinkSplash) {
            expressViewHeight = expressViewHeight * 4 / 5f;
            screenHeight = (int) (screenHeight * 4 / 5f);
        }
        TTAdNative mTTAdNative = AdManager.get().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppSettings.getSplashCodeId())//广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回来的开屏广告进行展示
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Load errors and the timeout both skip the ad and open the main screen.
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                openMainActivity();
            }

            @Override
            public void onTimeout() {
            	openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                // The ad view is shown only while the container is bound and the activity is not
                // finishing. Otherwise the main screen opens right away.
                View splashView = ad.getSplashView();
                //把开屏广告添加到容器
                if (splashView != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If ads were switched off after the request, the view still appears, but both
                    // the container and the view are made unclickable.
                    if (AppSettings.closeAd) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                } else {
                    openMainActivity();
                }
                // Skip and countdown end are the only interaction events that leave this screen.
                // Clicks and impressions are only logged.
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
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    // The listener records only whether a download became active once, in
                    // haveShow. Its other callbacks do nothing.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean haveShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!haveShow) {
                                haveShow = true;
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
        }, 3000);
    }

    /**
     * Runs the same flow as loadAdConfig, but for the fixed app key. A full reply also stores the
     * app name and the values under the four store keys in AppSettings before closeAd is computed.
     */
    private void loadAppConfig() {
        x request = v.q("api/queryConfigByKey");
        request.t("key", "com.image.recognition");

        ((f_2) request.b(AdConfigModel.class).g(h_2.c(this))).c(new g.a.a.g.a<AdConfigModel>() {
            @Override
            public void b() {

            }

            @Override
            public void f(AdConfigModel configModel) {
                if (configModel.getCode() == 200) {
                    Map<String, String> adConfig = configModel.getObj();

                    if (adConfig == null) {
                        AppSettings.closeAd = configModel.getCloseAd() == 1;
                    } else {
                        AppSettings.setAppName(adConfig.get("appName"));
                        AppSettings.setHuawei(adConfig.get("huawei"));
                        AppSettings.setVivo(adConfig.get("vivo"));
                        AppSettings.setXiaomi(adConfig.get("xiaomi"));
                        AppSettings.setOppo(adConfig.get("oppo"));
                        String channel = getString(R.string.channel);
                        //用于控制华为和vivo的广告
                        AppSettings.closeAd = configModel.getCloseAd() == -1 || !"huawei".equals(channel) && !"vivo".equals(channel)
                                ? "2.2".equalsIgnoreCase(adConfig.get(getString(R.string.channel)))
                                : configModel.getCloseAd() == 1;
                        AppSettings.vacation = configModel.getVacation();

                        String app_status = adConfig.get("status");
                        // Calling equals on the literal tolerates a missing status, which then
                        // falls through to the vacation mapping.
                        if ("0".equals(app_status)) {
                            com.image.recognition.ad.BaseActivity.adInterval = 1000 * 120;
                            AppSettings.vacation = 0;
                        } else {
                            if (AppSettings.vacation == 0) {
                                com.image.recognition.ad.BaseActivity.adInterval = 1000 * 120;
                            } else if (AppSettings.vacation == 1) {
                                com.image.recognition.ad.BaseActivity.adInterval = 1000 * 60;
                            } else if (AppSettings.vacation == 2) {
                                com.image.recognition.ad.BaseActivity.adInterval = 1000 * 30;
                            }
                        }
                    }
                } else {
                    AppSettings.closeAd = configModel.getCloseAd() == 1;
                }
                scheduleSplash();
            }

            @Override
            public void onError(Throwable tr) {
                if (retryCount > 2) {
                    scheduleSplash();
                } else {
                    retryCount++;
                    loadAppConfig();
                }
            }
        });
    }

    /**
     * 关闭时不使用切换动画
     */
    @Override
    public void finish() {
        super.finish();
        // Zero animations are applied right after finish, so this exit is not animated.
        overridePendingTransition(0, 0);
    }

    /**
     * Without a splash slot id, ads are forced off, so initAdAndSplash goes straight to
     * MainActivity.
     */
    private void scheduleSplash() {
        //没有开屏广告位时关闭广告
        if (TextUtils.isEmpty(AppSettings.getSplashCodeId())) {
            AppSettings.closeAd = true;
        }

        // Posts to the main looper after 500 ms, so the ad SDK calls and navigation run on the UI
        // thread.
        new Handler(getMainLooper()).postDelayed(() -> {
            initAdAndSplash();
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }


    @Override
    protected void init() {
        //应用已在运行、被重新带到前台时直接结束本页面
        boolean isFit = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        // When the task is only being brought back to the front, this page closes without
        // reloading config or showing a splash.
        if (isFit) {
            finish();
            return;
        }

        // Resets the shared ad timing fields, so ad pacing starts fresh on each cold launch.
        com.image.recognition.ad.BaseActivity.adPauseTime = 0L;
        com.image.recognition.ad.BaseActivity.adShowTime = 0L;

        AppConfig.init();
        UserManager.getInstance().loadUser();

        // A config key other than "1" with a splash slot id set uses loadAdConfig. Key "1" or an
        // empty slot id uses loadAppConfig with the fixed app key.
        if (!"1".equals(AppSettings.getConfigKey()) && !TextUtils.isEmpty(AppSettings.getSplashCodeId())) {
            loadAdConfig();
        } else {
            loadAppConfig();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the ad view from the container before the activity is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}

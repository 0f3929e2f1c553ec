/*
 * Runs the launch screen. It fetches a remote ad config and applies the entry that matches this
 * app's key to the static fields of AppConfig. After a one-second pause it either shows a splash
 * ad or goes straight to MainActivity. Control flows initData → loadAdConfig → parseAdConfig or
 * onConfigError → scheduleSplashCheck → checkLoginAndShowSplash → loadSplashAd, and every path
 * that leaves the screen goes through openMainActivity. The retry counter is the only per-instance
 * state shared between the fetch callbacks.
 */
package com.image.recognition.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.image.recognition.MainActivity;
import com.image.recognition.R;
import com.image.recognition.ad.AdManager;
import com.image.recognition.ad.AppConfig;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.loginAndVip.LoginSessionHelper;
import com.rxjava.rxlife.h_2;

import f.c.c.f_2;
import f.c.c.l;
import f.c.c.o;

import java.util.Iterator;

import k.f.i.q;

public class LauncherActivity extends BaseActivity {

    /**
     * Set only in loadSplashAd and kept in a field while the splash load is pending.
     */
    private TTAdNative adNative;

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Counts failed config fetches. It starts at 1, so with the > 3 test in onConfigError the
     * fetch is tried four times in all before the screen moves on.
     */
    private int retryCount = 1;

    /**
     * Common exit for every path; finishing here keeps the launcher out of the back stack once
     * MainActivity is up.
     */
    private void openMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData() {
        AdManager.init(this);
        Intent intent = getIntent();
        // When the launch intent only brings an existing task to the front, the launcher closes at
        // once instead of repeating the config fetch and splash over that task.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        loadAdConfig();
    }

    private void loadAdConfig() {
        String url = "https://config.example/adConfig.json?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=36001611404859&Signature=YOUR_SIGNATURE";
        // parseAdConfig and onConfigError are handed to this chain as its two callbacks.
        q.i(url)
                .b(String.class)
                .g(h_2.c(this))
                .a(this::parseAdConfig, this::onConfigError);
    }

    /**
     * Trace: the first failure sees retryCount 1 and fetches again (count becomes 2), and the
     * second and third do the same. The fourth sees 4 > 3 and moves on to the splash check with
     * whatever AppConfig already held. The increment comes after loadAdConfig is called.
     */
    private void onConfigError(Throwable throwable) throws Throwable {
        if (retryCount > 3) {
            scheduleSplashCheck();
        } else {
            loadAdConfig();
        }
        retryCount++;
    }

    /**
     * Applies only the first qualifying entry; the break stops the scan once one is used.
     */
    private void parseAdConfig(String s) throws Throwable {
        try {
            Iterator<l> iterator = new f_2().k(s, o.class).p("data").iterator();
            while (iterator.hasNext()) {
                o e = iterator.next().e();
                // Only the entry for this app's key that also has a value for the channel applies
                if (e.q("key") && e.q(getString(R.string.channel)) && AppConfig.getAppKey(mContext).equalsIgnoreCase(e.o("key").h())) {
                    // Enabled only when the channel field's text is exactly "1.0"; for example "1"
                    // or "1.00" leaves it false.
                    AppConfig.channelEnabled = "1.0".equals(e.o(getString(R.string.channel)).h());
                    // With the channel enabled, the limits are fixed at 5 and 10 whatever the
                    // config says. Otherwise each limit is taken from the config only when
                    // present, and if absent the previous AppConfig value stays.
                    if (AppConfig.channelEnabled) {
                        AppConfig.videoCount = 5;
                        AppConfig.dialogCount = 10;
                    } else {
                        if (e.q("videoCount"))
                            AppConfig.videoCount = e.o("videoCount").c();
                        if (e.q("dialogCount"))
                            AppConfig.dialogCount = e.o("dialogCount").c();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // A malformed response is only logged, and AppConfig keeps its prior values.
            e.printStackTrace();
        } finally {
            // Runs on success, when no entry matches and after an exception, so a bad config never
            // blocks navigation.
            scheduleSplashCheck();
        }
    }

    private void scheduleSplashCheck() {
        // Waits 1000 ms after the config step settles before checking the session and showing the
        // splash.
        new Handler().postDelayed(this::checkLoginAndShowSplash, 1000);
    }

    private void checkLoginAndShowSplash() {
        // The delayed callback can fire after the activity is already finishing, for example if
        // the user backed out during the pause, so it stops here rather than starting another
        // screen.
        if (isFinishing()) return;
        // When showSplashAd is off, the session checks are skipped and MainActivity opens
        // directly.
        if (AppConfig.showSplashAd) {
            LoginSessionHelper.checkLogin();
            LoginSessionHelper.checkVip();
            LoginSessionHelper.checkUser();
            loadSplashAd();
        } else {
            openMainActivity();
        }
    }

    private void loadSplashAd() {
        adNative = AdManager.get().createAdNative(this);
        // Asks for 1080x1920 creatives under the code id that AppConfig returns for this context.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId(this))
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The final argument 3000 is the load timeout in milliseconds; when it runs out, onTimeout
        // opens MainActivity.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("LauncherActivity", String.valueOf(s));
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("LauncherActivity", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // The ad view is attached only if the container is bound and the activity is still
                // live; otherwise navigation goes on without the ad.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                } else {
                    openMainActivity();
                }
                // Skipping and the natural end of the countdown both lead to MainActivity; click
                // and show only log.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("LauncherActivity", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.d("LauncherActivity", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("LauncherActivity", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("LauncherActivity", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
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

            @Override
            public void onTimeout() {
                openMainActivity();
            }
        }, 3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clears the ad view from the container so it does not stay attached after destroy.
        if (mSplashContainer != null)
            mSplashContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. Passing 0 for both animations removes the exit transition on
        // every finish, including the one in openMainActivity.
        overridePendingTransition(0, 0);
    }

}

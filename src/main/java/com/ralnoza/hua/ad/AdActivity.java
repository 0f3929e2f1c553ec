/*
 * Base for screens that show a bottom banner and run an ad flow before a feature opens. On create
 * it registers with EventBus and, if the layout has a bannerView container, asks BannerAdManager
 * for a banner, limited to one show per interval across all screens by static timestamps.
 * startAdFlow either finishes at once when a trial is available or records this class name and
 * asks the manager to show an ad. The matching close event then calls onAdFinished, and a VIP user
 * event calls onUserStateChanged.
 */
package com.ralnoza.hua.ad;

import org.greenrobot.eventbus.Subscribe;

import app.ad.banner.util.AdCloseEvent;
import app.ad.banner.util.AdConfig;
import app.ad.banner.util.BannerAdManager;
import app.auth.UserManager;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ralnoza.hua.base.BaseActivity;
import com.ralnoza.hua.loginAndVip.model.UserEvent;
import com.ralnoza.hua.util.FuncSwitchUtils;
import com.image.recognition.R;

import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    public static long lastAdShowTime;   //上次Banner广告展示时间(毫秒)
    /**
     * 2 * 60000 is 120000 ms, two minutes; being static, it and lastAdShowTime are shared by every
     * subclass.
     */
    public static long adIntervalMillis = 2 * 60000;  //Banner广告展示间隔
    public static String shownActivityName;    // 正在展示广告的Activity Name

    public static long lastAdRequestTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matching is by class name, so only the screen class that started the flow reacts, and
        // its name is cleared before onAdFinished runs.
        if (this.getClass().getName().equals(shownActivityName)) {
            shownActivityName = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // Only reacts while the user is VIP and this screen class still has an ad flow open.
        if (UserManager.getInstance().isVip() && this.getClass().getName().equals(shownActivityName)) {
            onUserStateChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must precede the ad calls so close and user events can reach this screen.
        checkAndRegisterEvents();

        ViewGroup adViewBox = findViewById(R.id.bannerView);
        if (adViewBox != null) {
            showBannerAd(adViewBox);
        }
    }

    public void onAdFinished() {
    }

    public void onUserStateChanged() {

    }

    public final void showBannerAd(ViewGroup adViewBox) {
        if (!AdConfig.isExpressEnabled) {
            return;
        }
        if (AdConfig.adClosed || AdConfig.adMode == 5) {
            return;
        }
        long timeNow = System.currentTimeMillis();
        // With the shown value starting at 0, the first call shows a banner; after a show at time
        // T, a call at T+90000 is skipped and one at T+120000 shows again.
        if (timeNow - lastAdShowTime >= adIntervalMillis) {
            lastAdShowTime = System.currentTimeMillis();

            BannerAdManager bannerManager = BannerAdManager.getInstance();
            bannerManager.withActivity(this);
            bannerManager.showBannerBottom(adViewBox);
        }
    }

    // 显示广告
    public void startAdFlow(String itemKey) {
        // With a trial available no ad is shown and shownActivityName is left unchanged.
        if (FuncSwitchUtils.isFunctionTrialAvailable(itemKey)) {
            onAdFinished();
            return;
        }

        // Recorded before checkAndShow so the later AdCloseEvent can be matched to this screen.
        shownActivityName = this.getClass().getName();
        BannerAdManager.getInstance().checkAndShow(mActivity);
    }

}

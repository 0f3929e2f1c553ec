/*
 * Loads one bottom banner into a container the caller supplies, and sends a user who asks to
 * remove ads to login, to the VIP screen, or to an AdCloseEvent. The shared instance is held
 * weakly, so getInstance builds a new one once the old one is collected, and it creates the loader
 * once AdSwitchHelper reports ready. Callers must set the activity with withActivity before
 * showBannerBottom, because a null or finishing activity makes it return without loading. Load,
 * render and attach run through nested SDK callbacks, and the container changes only on render
 * success.
 */
package app.ad.banner.util;

import adsdk.config.AdLoader;
import adsdk.config.AdSlot;
import adsdk.config.DialogCallbacks;
import adsdk.config.ExpressAdView;
import app.auth.UserManager;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralnoza.hua.App;
import com.ralnoza.hua.loginAndVip.ui.LoginIndexActivity;
import com.ralnoza.hua.loginAndVip.ui.VipCenterActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdManager {

    private static final String TAG = "广告TAG";
    /**
     * A weak reference lets the instance, and the activity it points to, be collected once no
     * caller holds it. getInstance then builds a new instance whose activity is null.
     */
    public static WeakReference<BannerAdManager> instanceRef = new WeakReference<>(null);

    /**
     * Set by withActivity; used for the banner width, the finishing check and the dislike dialog.
     */
    public Activity activity = null;
    public AdLoader adLoader = null;
    
    /**
     * If the SDK is not ready, adLoader stays null and showBannerBottom does nothing until
     * getInstance fills it in.
     */
    public BannerAdManager() {
        if (AdSwitchHelper.isReady()) {
            adLoader = AdSwitchHelper.getAdProvider().createAdNative(App.getInstance());
        }
    }

    public static BannerAdManager getInstance() {
        BannerAdManager result = instanceRef.get();
        if (result == null) {
            result = new BannerAdManager();
            instanceRef = new WeakReference<>(result);
        }
        // Covers an instance that was built before SDK init finished.
        if (result.adLoader == null && AdSwitchHelper.isReady()) {
            result.adLoader = AdSwitchHelper.getAdProvider().createAdNative(App.getInstance());
        }
        return result;
    }

    public void showBannerBottom(final ViewGroup container) {
        // Each guard returns silently: ads are off, the banner is closed by config, there is no
        // loader, or there is no live activity.
        if (!AdConfig.adEnabled) {
            return;
        } 
        if (AdConfig.adClosed) {
            return;
        } 
        if (adLoader == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The width is the screen width in dp, e.g. 1080 px at density 2.75 gives 1080 / 2.75 +
        // 0.5 = 393.227. The height of 0 is passed as is.
        float expressHeight = 0;
        float width = ScreenUtils.getScreenWidthDp(activity);

        AdSlot.AdSlotBuilder builder = new AdSlot.AdSlotBuilder();
        builder.setCodeId(AdConfig.getExpressId());
        builder.setExpressAd(true);
        // Only one ad is requested, so only list.get(0) is used.
        builder.setAdCount(1);
        builder.setExpressViewSize(width, expressHeight);
        AdSlot adSlot = builder.build();

        adLoader.loadBannerExpressAd(adSlot, new AdLoader.AdListCallback() {
            @Override
            public void onAdLoaded(final List<ExpressAdView> list) {
                if (list.get(0) == null) {
                    return;
                }
                
                final ExpressAdView expressAd = list.get(0);
                // The interval is in milliseconds: 15 * 1000 is 15 seconds.
                expressAd.setSlideIntervalTime(15 * 1000);
                expressAd.setExpressInteractionListener(new ExpressAdView.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Attaches the SDK's ad view, not the view argument. Clearing the
                        // container first means repeated loads leave only the latest banner.
                        View mBannerContainerView = expressAd.getExpressAdView();
                        if (mBannerContainerView != null) {
                            if(container != null) {
                                container.removeAllViews();
                                container.addView(mBannerContainerView);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                    }
                });

                // Reads the activity field when the ad arrives, not when the load started.
                expressAd.setDislikeCallback(activity, new DialogCallbacks.DialogListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int i, String value, boolean b) {
                        // Choosing a dislike reason empties the container, so no banner shows
                        // until the next showBannerBottom.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                // Rendering triggers onRenderSuccess or onRenderFail above; without this call
                // nothing is attached.
                expressAd.render();
            }

            @Override
            public void onError(int code, String msg) {
                // Load errors are only logged, and the container keeps its old contents.
                Log.d(TAG, "showBannerBottom code==" + code + ", message = " + msg);
            }
        });
    }
    
    /**
     * BaseAdFragment.adClose receives this on the main thread, and only the fragment named in
     * AdActivity.shownActivityName acts on it.
     */
    public final void postAdCloseEvent(){
        EventBus.getDefault().post(new AdCloseEvent());
    }

    /**
     * Returns this so calls can chain, e.g. getInstance().withActivity(a).showBannerBottom(c).
     */
    public BannerAdManager withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * A null context is treated as finished and posts the event at once. Logged-out users go to
     * login, VIP users get the close event, and everyone else goes to the VIP center. The login
     * and VIP center paths post no event here.
     */
    public void checkAndShow(Context context) {
        if (context == null) {
            postAdCloseEvent();
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginIndexActivity.launch(context, false);
        } else if (UserManager.getInstance().isVip()) {
            postAdCloseEvent();
        } else {
            VipCenterActivity.start(context);
        }
    }

}
